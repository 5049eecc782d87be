/*
 * Plain enum of four attachment kinds, one of them a non-file entry.
 */
package com.galnefen.topic.constans;

/**
 * 附件类型，ADDTAG为添加按钮
 */
public enum UploadAttachType {
    ADDTAG, IMAGE, VIDEO, AUDIO
}
