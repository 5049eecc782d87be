/*
 * Three upload states: not yet started, failed, or succeeded.
 */
package com.galnefen.topic.constans;

public enum UploadStatus {
    NOT_YET_UPLOAD, UPLOAD_FAILED, UPLOAD_SUCCESS
}
