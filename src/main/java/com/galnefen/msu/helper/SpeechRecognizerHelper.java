/*
 * Runs one voice recognition at a time behind a lazily created shared instance.
 * showRecognizerDialog checks that a recognition service exists and that RECORD_AUDIO is granted;
 * listen() then builds a new SpeechRecognizer, shows a cancelable progress dialog and starts
 * listening. The recognizer and the dialog live in two fields shared by every caller. A result, an
 * error, cancelling the dialog or an explicit destroy() tears both down, and listen() calls
 * destroy() first, so starting a new session ends any open one.
 */
package com.galnefen.msu.helper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.msu.R;

import java.util.ArrayList;

/**
 * Voice input for the search box: listens once with the device's speech recognizer while a
 * dialog is shown, and hands the best text to the listener.
 */
public class SpeechRecognizerHelper {
    private static SpeechRecognizerHelper sInstance;
    /**
     * Non-null only while a session is open; this field and mDialog hold objects tied to the
     * Activity that started the session until destroy() runs.
     */
    private SpeechRecognizer mRecognizer;
    private ProgressDialog mDialog;

    public interface MyRecognizerDialogListener {
        void onResult(String result);
    }

    public static synchronized SpeechRecognizerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechRecognizerHelper();
        }
        return sInstance;
    }

    public void showRecognizerDialog(final Activity activity, final MyRecognizerDialogListener listener) {
        // Without a recognition service the call ends with a toast and asks for no permission.
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            ToastUtil.showToast(activity.getString(R.string.speech_not_available));
            return;
        }
        PermissionManager.requestPermission(activity, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                listen(activity, listener);
            }

            @Override
            public void onNegative() {
                ToastUtil.showToast(activity.getString(R.string.string_request_permission_failed));
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    private void listen(final Activity activity, final MyRecognizerDialogListener listener) {
        // Clears any earlier session so that a second request does not leave two recognizers or
        // two dialogs open.
        destroy();
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        mRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Teardown comes before the callback so the dialog is gone when the listener runs;
                // a null or empty list closes the dialog without calling the listener.
                destroy();
                if (texts != null && !texts.isEmpty()) {
                    // Only the first candidate is passed on.
                    listener.onResult(texts.get(0));
                }
            }

            @Override
            public void onError(int error) {
                destroy();
                ToastUtil.showToast(activity.getString(R.string.speech_failed));
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // Because the dialog is cancelable, back or an outside tap closes it, and the cancel
        // listener then stops the recognizer as well.
        mDialog = ProgressDialog.show(activity, null, activity.getString(R.string.speech_listening), true, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        destroy();
                    }
                });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // SpeechRecognizer must be created and used on the main thread, so showRecognizerDialog
        // has to be called from it.
        mRecognizer.startListening(intent);
    }

    /**
     * Can be called any number of times: each part is checked before it is released, and mDialog
     * is cleared even if it was already dismissed; call it when the Activity goes away to end a
     * session still running.
     */
    public void destroy() {
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
