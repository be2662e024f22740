package com.bravizo.features;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;

import org.junit.Test;

/**
 * Forgot password: local validation, then the server's two answers.
 */
public class ForgotPasswordTest extends FeatureTest {

    @Test
    public void forgotPassword() throws Exception {
        activity = host.startHome();
        EditText email = activity.findViewById(R.id.edtEmail);
        View forgot = activity.findViewById(R.id.txtForgotPassword);

        // an empty email is refused before any request
        forgot.performClick();
        // Checked without waiting, because the refusal happens before any request.
        assertEquals(activity.getString(R.string.please_e_a_v_email), popupText());

        // PostForgetPassword: the sent-mail popup for a known email, the server's message for an unknown one
        email.setText("ann@example.com");
        forgot.performClick();
        AppHost.await(() -> popupText().equals(activity.getString(R.string.email_sent)));
        email.setText("nobody@example.com");
        forgot.performClick();
        // Text from the server's reply, not from a string resource.
        AppHost.await(() -> popupText().equals("No account with this email"));
    }
}
