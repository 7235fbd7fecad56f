/*
 * Contact form screen that sends a name, email, subject and message to the server's contact
 * endpoint. prepareUI binds the fields, sets translated hints and wires the send button, which
 * first checks for a network connection. sendContactMessage then validates the input, builds the
 * JSON body with language, app code and client type, and posts it. On success the form is cleared
 * and the server's message is shown as a toast. On failure the server's Message text, or a general
 * error, is shown in an error dialog.
 */
package com.aldatix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldatix.EdafApplication;
import com.aldatix.base.BaseActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.utils.AnalyticsTracker;
import com.aldatix.managers.ApiClient;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.NetworkUtils;
import com.aldatix.managers.TranslationManager;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.KeyboardUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends BaseActivity {

    AppCompatEditText nameField, emailField, subjectField, messageField;
    AppCompatTextView messageLabel;
    LinearLayout sendButton;


    private void sendContactMessage() {
        AnalyticsTracker.logAction("sendToServerButtonPressed", this.pageName);
        KeyboardUtils.hideKeyboard(this, nameField);
        String validateMessage;
        // Validation runs before the body is built, so an invalid form shows the first failing
        // rule and sends nothing.
        if ((validateMessage = validateFields()) != null) {
            dialogManager.showError(validateMessage);
            return;
        }
        JSONObject jsonRequestData = new JSONObject();
        // If building the body throws, the method returns silently, with no request and no
        // message.
        try {
            jsonRequestData.put("name", nameField.getText().toString());
            jsonRequestData.put("subject", subjectField.getText().toString());
            jsonRequestData.put("message", messageField.getText().toString());
            jsonRequestData.put("email", emailField.getText().toString());
            jsonRequestData.put("language", EdafApplication.getSelectedLanguage());
            jsonRequestData.put("appCode", AppHelper.getAppCode());
            jsonRequestData.put("clientType", "Android");
        } catch (Exception e) {
            return;
        }
        ApiClient.post("contact", jsonRequestData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleSuccess(response);
            }


            // Fields are cleared only on success, so a failed send keeps the user's input for
            // another try; if the response has no message key, the toast is given null.
            public void handleSuccess(JSONObject response) {
                dialogManager.dismissDialog();
                nameField.setText("");
                subjectField.setText("");
                messageField.setText("");
                emailField.setText("");
                String responseMessage = null;
                try {
                    responseMessage = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogManager.showToast(responseMessage);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = null;
                try {
                    // Any failure here, such as a missing network response, an unparsable body or
                    // no Message key, is caught and leaves errorMessage null for the fallback
                    // below; the error body is read with a capitalised Message key, unlike the
                    // success body.
                    String errorBody = new String(error.networkResponse.data);
                    Log.d("TAG", "onErrorResponse: " + errorBody);
                    JsonObject errorResponse = (JsonObject) new Gson().fromJson(errorBody, JsonObject.class);
                    errorMessage = errorResponse.get("Message").getAsString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (errorMessage == null) {
                    errorMessage = TranslationManager.translate("GeneralError");
                }
                dialogManager.dismissDialog();
                dialogManager.showError(errorMessage);
            }
        });

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactUsActivity.class);

        context.startActivity(intent);
    }

    /**
     * Checks run in a fixed order and the first failure wins: name, email, subject and message
     * must each be non-blank after trimming, then the email must match the platform email pattern.
     * The pattern runs on the untrimmed text, so an address with surrounding spaces passes the
     * blank check but fails the format check.
     */
    private String validateFields() {
        if (nameField.getText().toString().trim().length() <= 0) {
            return TranslationManager.translate("NameCanNotBeEmpty");
        }
        if (emailField.getText().toString().trim().length() <= 0) {
            return TranslationManager.translate("EmailAddressCanNotBeEmpty");
        }
        if (subjectField.getText().toString().trim().length() <= 0) {
            return TranslationManager.translate("SubjectCanNotBeEmpty");
        }
        if (messageField.getText().toString().trim().length() <= 0) {
            return TranslationManager.translate("MessageCanNotBeEmpty");
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            return TranslationManager.translate("EmailAddressIsInWrongFormat");
        }
        return null;
    }

    private void prepareUI() {
        nameField = findViewById(R.id.nameEditText);
        emailField = findViewById(R.id.emailEditText);
        subjectField = findViewById(R.id.subjectEditText);
        messageField = findViewById(R.id.messageEditText);
        sendButton = findViewById(R.id.sendToServerButton);
        messageLabel = findViewById(R.id.messageTextView);
        nameField.setHint(TranslationManager.translate("Name"));
        emailField.setHint(TranslationManager.translate("EmailAddress"));
        subjectField.setHint(TranslationManager.translate("Subject"));
        messageLabel.setText(TranslationManager.translate("Message"));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps show a titled error and never reach validation or the request.
                if (NetworkUtils.isNetworkAvailable(ContactUsActivity.this)) {
                    ContactUsActivity.this.sendContactMessage();
                } else {
                    dialogManager.showTitledMessage(TranslationManager.translate("Error"), "" + TranslationManager.translate("NotConnectedToInternetError"));
                }
            }
        });
    }

    @Override // com.aldatix.base.BaseActivity
    public void clickBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        prepareUI();
    }
}
