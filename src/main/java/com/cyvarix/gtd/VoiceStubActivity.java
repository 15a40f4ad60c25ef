/*
 * Accepts a voice-entered task and confirms it. When the launching intent carries non-empty
 * EXTRA_TEXT, all its extras are forwarded to MessageSenderService under the save_task action. A
 * success confirmation is then shown and this activity finishes.
 */
package com.cyvarix.gtd;

import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;
import android.text.TextUtils;

import com.cyvarix.gtd.service.MessageSenderService;

public class VoiceStubActivity extends ConfirmationActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Empty or missing text skips the send, but the success confirmation is still shown.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(Intent.EXTRA_TEXT))) {
            Intent msgIntent = new Intent(this, MessageSenderService.class);
            msgIntent.setAction("save_task");
            msgIntent.putExtras(getIntent().getExtras());
            startService(msgIntent);
        }

        Intent confirmationActivity = new Intent(this, ConfirmationActivity.class);
        confirmationActivity.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.SUCCESS_ANIMATION);

        startActivity(confirmationActivity);
        finish();
    }
}
