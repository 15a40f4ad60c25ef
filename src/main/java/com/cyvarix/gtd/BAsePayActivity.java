/*
 * Base for the pay screens. onCreate wires the pay button, and the base class hosts four pay page
 * fragments under a fixed title. A click on the button goes to startPurchase, which does nothing
 * here and is meant for subclasses to override. Dialog ids map to error dialogs, and
 * dismissProgress closes whatever progress dialog a subclass has shown.
 */
package com.cyvarix.gtd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyvarix.gtd.fragments.pay.FirstPayPageFragment;
import com.cyvarix.gtd.fragments.pay.FourthPayPageFragment;
import com.cyvarix.gtd.fragments.pay.SecondPayPageFragment;
import com.cyvarix.gtd.fragments.pay.ThirdPayPageFragment;
import com.cyvarix.gtd.util.DialogUtils;

public class BAsePayActivity extends BaseFragmentActivity
        implements View.OnClickListener {

    private static final String TAG = BAsePayActivity.class.getSimpleName();

    protected Button payButton;
    protected ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPayButton();
        // This runs after initPayButton has disabled the button, so the button ends up enabled;
        // swapping the two lines would leave it disabled.
        findViewById(R.id.pay_button).setEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity_layout;
    }

    @Override
    protected void addFragments() {
        // Four pages, each with its own empty argument bundle.
        addFragment(FirstPayPageFragment.class, new Bundle());
        addFragment(SecondPayPageFragment.class, new Bundle());
        addFragment(ThirdPayPageFragment.class, new Bundle());
        addFragment(FourthPayPageFragment.class, new Bundle());
    }

    @Override
    protected void onSectionChanged(int id) {

    }

    /**
     * Must run after the base onCreate has set the layout, or findViewById has no pay_button to
     * return.
     */
    protected void initPayButton() {
        payButton = (Button) findViewById(R.id.pay_button);
        payButton.setEnabled(false);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        titleView.setText(R.string.inapp_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_button:
                startPurchase();
                break;
        }
    }

    /**
     * Empty hook, so a plain BAsePayActivity ignores pay button clicks.
     */
    protected void startPurchase() {

    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                dialog = createErrorDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
                break;
            case 5:
                dialog = createErrorDialog(R.string.cannot_connect_title, R.string.login_error_network);
                break;
            case 2:
                dialog = createErrorDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * The dialog is not cancelable, so the back key won't close it; only the OK button does, and
     * its click goes to ErrorDialogClickListener.
     */
    protected Dialog createErrorDialog(int titleId, int messageId) {
        AlertDialog.Builder builder = DialogUtils.createBuilder(this);
        builder.setTitle(titleId).setIcon(android.R.drawable.stat_sys_warning).setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new ErrorDialogClickListener(this));
        return builder.create();
    }


    /**
     * progressDialog is never assigned in this class, so the null check covers screens that never
     * showed one.
     */
    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
