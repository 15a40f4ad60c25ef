/*
 * Holds the views of the account layout as public final fields that the activity reads directly. A
 * concrete subclass finds each view and passes it to the protected constructor. That constructor
 * first hands the binding component, root and observable-field count to ViewDataBinding, then
 * stores the views.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * Views of activity_login. The same fields serve log-in, sign-up, forgotten and changed password;
 * LoginActivity hides the ones a mode does not use.
 */
public abstract class AccountBaseBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final AppCompatEditText currentPasswordText;
    public final MaterialButton loginButton;
    public final AppCompatEditText loginText;
    public final AppCompatTextView loginTextCaption;
    public final AppCompatEditText passwordText;
    public final AppCompatEditText passwordText2;
    public final AppCompatTextView passwordText2Caption;
    public final AppCompatTextView passwordTextCaption;
    public final MaterialButton resetButton;
    public final Toolbar toolbar;

    /**
     * The parameters follow the alphabetical order of the fields, not the order of the views in
     * the layout. Four of them are AppCompatEditText, so a subclass that passes two of them in
     * swapped slots still compiles and runs. The result would be, for example, the new password
     * read from the current-password box.
     */
    protected AccountBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBar, AppCompatEditText currentPasswordText, MaterialButton loginButton,
            AppCompatEditText loginText, AppCompatTextView loginTextCaption,
            AppCompatEditText passwordText, AppCompatEditText passwordText2,
            AppCompatTextView passwordText2Caption, AppCompatTextView passwordTextCaption,
            MaterialButton resetButton, Toolbar toolbar) {
        // LoginBinding passes 0 as the field count, so nothing is observed for changes.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.currentPasswordText = currentPasswordText;
        this.loginButton = loginButton;
        this.loginText = loginText;
        this.loginTextCaption = loginTextCaption;
        this.passwordText = passwordText;
        this.passwordText2 = passwordText2;
        this.passwordText2Caption = passwordText2Caption;
        this.passwordTextCaption = passwordTextCaption;
        this.resetButton = resetButton;
        this.toolbar = toolbar;
    }
}
