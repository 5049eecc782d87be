package com.galnefen.topic.callback;

/**
 * Host callback for the topic server address, the init parameters (JSON with key, secret and
 * imAppId) and the IM identifier, looked up under "httpconfig_callback".
 */
public interface TopicConfigCallback extends Callback {

    String getHttpUrl();

    String getTopicInitParam();

    String getIMIdentifier();
}
