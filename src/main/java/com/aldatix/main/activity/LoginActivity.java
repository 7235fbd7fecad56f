/*
 * Runs the login screen: it restores saved credentials and branch from preferences, builds
 * language tabs, and posts the login request. The login reply goes first through
 * handleUpdateCheckResponse, which may show an update dialog, and then to handleLoginResponse.
 * That method either starts VerificationActivity for a second factor (request 14, whose result
 * re-enters handleLoginResponse) or stores the token and user, opens the user's Realm, and
 * continues to a first-login password change or to fetchCustomersThenSync. The customer step
 * replaces the stored Customer and calls startSyncCheck(4), and onActivityResult opens
 * MainActivity for request code 4. The fields userName, password and newPassword carry values
 * typed by the user into the later response handlers, so the handlers persist exactly what was
 * last submitted.
 */
package com.aldatix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldatix.EdafApplication;
import com.aldatix.base.BaseActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.utils.AnalyticsTracker;
import com.aldatix.managers.ApiClient;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Customer;
import com.aldatix.models.ListData;
import com.aldatix.models.User;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.KeyboardUtils;
import com.aldatix.shared.utils.KotlinUtils;
import com.aldatix.shared.utils.RealmSetup;
import com.google.android.material.tabs.TabLayout;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import io.realm.Realm;

import com.microsoft.appcenter.AppCenter;

import adapters.ListDataAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private ViewGroup container;
    private Button loginButton;
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView branchText;
    /**
     * Sent as the "clientType" field of every login request; it is assigned only here.
     */
    private String clientType = "ANDROIDPHONE";
    private CheckBox rememberMeCheckBox;
    /**
     * Loaded once in onCreate; initLoginForm uses them to refill empty inputs, and onCreate uses
     * them to decide whether to log in automatically.
     */
    private String savedUserName;
    private String savedPassword;
    /**
     * Read with the literal string "null" as the default, which onCreate maps back to a null app
     * code so that no branch counts as chosen.
     */
    private String savedAppCode;
    /**
     * Trimmed values captured by login(); handleLoginResponse writes them to preferences when
     * remember-me is checked, so they always reflect the last submitted attempt.
     */
    private String userName = "";
    private String password = "";
    /**
     * Both flags come from intent extras. UNAUTHORIZED clears session data and shows a
     * session-ended dialog before any auto-login; LOGOUT suppresses auto-login entirely.
     */
    boolean isUnauthorized = false;
    boolean isLogout = false;

    /**
     * Each holds the matching object parsed from the most recent login reply.
     */
    private JSONObject twoFactorChallenge = null;
    private JSONObject availableUpdate = null;
    private JSONObject loginInfo = null;

    //ChangePassword
    private EditText oldPasswordInput;
    /**
     * These inputs are assigned only when showChangePasswordDialog inflates its layout, and
     * clickChangePassword reads them, so that dialog must be shown before the change button can
     * work.
     */
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    /**
     * Kept so that onChangePasswordResponse can store the new password after the server accepts
     * it.
     */
    private String newPassword;

    /**
     * Ekrana dokunulduğunda klavyeyi gizler
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Any touch on the container hides the keyboard; returning false leaves the touch
            // unconsumed, and performClick keeps click semantics for accessibility.
            KeyboardUtils.hideKeyboard(view.getContext(), passwordInput);
            view.performClick();
            return false;
        }
    };

    /**
     * Dil sekmelerinde, etkin durumdaki modu güncelle
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            // The tab position indexes cachedItems directly because onCreate adds one tab per
            // cached language in list order. The form is then re-labelled with the freshly loaded
            // translations.
            EdafApplication.setSelectedLanguage(AppHelper.cachedItems.get(tab.getPosition()).code);
            // call translate function
            TranslationManager.getInstance().fillTranslations();
            initLoginForm();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // A failure to start analytics only shows an error dialog; onCreate carries on
            // regardless.
            AppCenter.start(getApplication(), "<APP_CENTER_SECRET>", Analytics.class, Crashes.class);
        } catch (Exception ex) {
            dialogManager.showError(TranslationManager.translate("GeneralError"));
        }
        initializeRealm = false;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        Intent intent = getIntent();

        isUnauthorized = intent.getBooleanExtra("UNAUTHORIZED", false);
        isLogout = intent.getBooleanExtra("LOGOUT", false);

        // Session data is cleared before the form is built, so nothing from the ended session is
        // reused.
        if(isUnauthorized) {
            KotlinUtils.clearSessionData();
        }

        container = findViewById(R.id.container);
        loginButton = findViewById(R.id.btnLogin);
        rememberMeCheckBox = findViewById(R.id.chkRememberMe);
        usernameInput = findViewById(R.id.edtusername);
        passwordInput = findViewById(R.id.edtpassword);
        branchText = findViewById(R.id.txtBranch);
        View panelBranches = findViewById(R.id.panelBranches);
        TabLayout tabs = findViewById(R.id.tab_layout);
        TextView txtVersionCode = findViewById(R.id.txtVersionCode);

        // The "null" default marks a branch that was never saved; the user name and password
        // default to empty, which disables auto-login.
        savedAppCode = AppHelper.getStringPref("appCode", "null");
        savedUserName = AppHelper.getStringPref("userName", "");
        savedPassword = AppHelper.getStringPref("password", "");


        // With several branches, the saved choice is restored (or left unset, so login() asks for
        // a branch). With a single branch it is chosen automatically and the picker panel is
        // hidden.
        if (AppHelper.cachedUnits.size() > 1) {

            if (savedAppCode.equals("null"))
                AppHelper.setAppCode(null);
            else
                AppHelper.setAppCode(savedAppCode);

        } else {
            AppHelper.setAppCode(AppHelper.cachedUnits.get(0).code);
            panelBranches.setVisibility(View.GONE);
        }

        // The folder path is derived from the app code; for example, code "X1" gives the external
        // storage root followed by "/X1/". clickSelectLocation rebuilds it whenever the branch
        // changes.
        AppHelper.setFolderPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppHelper.getAppCode() + "/");

        // Displays as "v3.15.10 (185)".
        txtVersionCode.setText(String.format("%s (%s)", "v3.15.10", Integer.valueOf(185)));

        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the field is not yet focusable in touch mode, so only the first
                // tap on it changes anything.
                if (!passwordInput.isFocusableInTouchMode()) {
                    passwordInput.setFocusableInTouchMode(true);
                    passwordInput.requestFocus();
                }
            }
        });

        usernameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!usernameInput.isFocusableInTouchMode()) {
                    usernameInput.setFocusableInTouchMode(true);
                    usernameInput.requestFocus();
                }

            }
        });

        // boş kalma koşullarından kaçın
        if (EdafApplication.getSelectedLanguage().isEmpty())
            EdafApplication.setSelectedLanguage(AppHelper.cachedItems.get(0).code);

        // çeviri metinlerini çağır
        TranslationManager.getInstance().fillTranslations();

        // arayüz dile bağlı olmak için
        initLoginForm();

        // dil sekmelerini doldur
        for (int i = 0; i < AppHelper.cachedItems.size(); i++) {
            // Tabs are added in cachedItems order, which the tab listener relies on to map a
            // position back to a language code.
            TabLayout.Tab tab1 = tabs.newTab();
            String language = AppHelper.cachedItems.get(i).name;
            String langCode = AppHelper.cachedItems.get(i).code;

            if (i == 0 && EdafApplication.getSelectedLanguage().isEmpty())
                EdafApplication.setSelectedLanguage(langCode);

            tab1.setText(language);
            tabs.addTab(tab1);

            // The tab for the current language is selected before the listener is registered
            // below, so this initial selection does not retranslate the form a second time.
            if (langCode.contentEquals(EdafApplication.getSelectedLanguage())) {
                tab1.select();
            }

        }
        // Registered only after all tabs exist and the initial tab is selected, so only later user
        // choices trigger retranslation.
        tabs.addOnTabSelectedListener(tabSelectedListener);

        container.setOnTouchListener(touchListener);

        // login() reads the text fields, not the saved values. Auto-login therefore works because
        // initLoginForm has already filled empty fields from the saved credentials when
        // remember-me is on.
        if (isUnauthorized) {
            dialogManager.showErrorWithCallback(
                    TranslationManager.translate("SessionEndedPleaseLogin"),
                    new DialogManager.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // After a session-expired notice, the automatic login happens only
                            // once the user confirms the dialog.
                            if (!savedPassword.equals("") && !savedUserName.equals(""))
                                login();
                        }
                    }
            );
        } else {
            // A normal start logs in at once when credentials are saved, unless the user arrived
            // here by logging out.
            if (!isLogout && !savedPassword.equals("") && !savedUserName.equals(""))
                login();
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logAction("loginButtonPressed", getClass().getSimpleName());
                login();
            }
        });
    }

    Response.Listener conCustomerResponse = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            // Volley delivers an untyped Object, which is cast to the JSONObject the API returns.
            handleCustomersResponse((JSONObject)response);
        }
    };

    /**
     * Fetches the current user's customer, then starts the sync check.
     */
    public void fetchCustomersThenSync() {
        // Demo builds skip the network call and go straight to the sync check with code 4, the
        // same code onActivityResult handles by opening MainActivity.
        dialogManager.showProgressWithMessage("");
        if(!AppHelper.isDemoType())
            ApiClient.get("customers/" + AppHelper.getCurrentUser().code, conCustomerResponse, conSessionErrorListener);
        else
            startSyncCheck(4);
    }

    private void handleCustomersResponse(JSONObject response) {
        if (checkResponse(response)) {
            try {

                final JSONObject responseBody = response.getJSONObject("responseBody");

                // The write happens in one transaction that deletes every Customer and then
                // inserts the reply, so exactly one Customer remains afterwards and findFirst
                // below returns it.
                Realm realm = Realm.getDefaultInstance();

                realm.executeTransaction(
                        (innerRealm) -> saveCustomerToRealm(responseBody, innerRealm)
                );
                realm.close();

                Realm realminner = Realm.getDefaultInstance();
                Customer realmCustomer = realminner.where(Customer.class).findFirst();
                String agileCustomerKey = AppHelper.getCustomerId();
                // If the newly stored customer's id differs from the id AppHelper already holds,
                // the last sync date is reset before syncing. If the ids match, the existing sync
                // date is kept.
                if (realmCustomer != null && !agileCustomerKey.equals(realmCustomer.id)) {
                    resetLastSyncDate();
                }
                AppHelper.setCustomer(realmCustomer);
                realminner.close();
                startSyncCheck(4);
            } catch (Exception e) {
                dialogManager.showError(TranslationManager.translate("GeneralError"));
            }
        }
    }

    /**
     * Deleting first ensures no customer from an earlier login survives alongside the new one.
     */
    private static void saveCustomerToRealm(JSONObject responseBody, Realm realm) {
        realm.delete(
                Customer.class
        );
        realm.createOrUpdateObjectFromJson(
                Customer.class,
                responseBody
        );
    }

    /**
     * Güncelleme dialogunu başlık, açıklama ve butonlarla gösterir.
     *
     * @param title Başlık değeri
     * @param description  Açıklama metin alanı
     * @param url url yol
     * @param mandatory güncelleme zorunlu ise iptal uygulamayı kapatır
     * @param data Giriş yanıtı
     */
    private void showUpdateDialog(String title, String description, String url, Boolean mandatory, JSONObject data) {

        Context mContext = getApplicationContext();
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.dialogbox_update_app, null);

        TextView txtBoxTitle = promptsView.findViewById(R.id.txtBoxTitle);
        TextView txtMessage = promptsView.findViewById(R.id.txtMessage);
        txtBoxTitle.setText(title);
        txtMessage.setText(description);
        Button btnOk = promptsView.findViewById(R.id.btnOk);
        Button btnCancel = promptsView.findViewById(R.id.btnCancel);
        // Only the cancel button is translated here; the title and message come straight from the
        // server.
        TranslationManager.translateButton(btnCancel);

        dialogManager.showView(promptsView);

        // The OK button opens the link and leaves the dialog up; cancel either ends the activity
        // or continues the login.
        btnOk.setOnClickListener((view) -> openUpdateUrl(url, view));
        btnCancel.setOnClickListener((view) -> handleUpdateChoice(mandatory, data, view));
    }

    /**
     * Güncelleme url adresindeki sayfayı açar.
     *
     * @param url Url adres bilgisi
     * @param view Tıklanan buton
     */
    private void openUpdateUrl(String url, View view) {
        // Hands the update URL to whichever app handles ACTION_VIEW for it; the login flow does
        // not continue from here.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Zorunlu güncellemede uygulamayı kapatır, değilse dialogu kapatıp giriş yanıtını işler.
     *
     * @param mandatory Güncelleme zorunlu mu
     * @param data Giriş yanıtı
     * @param view Tıklanan buton
     */
    private void handleUpdateChoice(Boolean mandatory, JSONObject data, View view) {
        // For a mandatory update, cancelling closes the login screen instead of logging in.
        if (mandatory) {
            finish();
        } else {
            hideDialog(view);
            // The full login reply saved when the dialog was built is processed as if no update
            // had been offered.
            handleLoginResponse(data);
        }
    }

    /**
     * Güncelleme formu, varsa uygulamayı güncelleme, yoksa login arayüzünü görüntüler.
     *
     * @param response Event veri objesi
     */
    private void handleUpdateCheckResponse(JSONObject response) {
        Log.d("ResponseLogin", "ResponseLogin received");
        // Closes the progress dialog opened by login() before any result or update dialog is
        // shown.
        dialogManager.dismissDialog();
        if (checkResponse(response)) {
            try {
                JSONObject responseBody = response.getJSONObject("responseBody");
                // When an update is offered, login processing waits until the user cancels the
                // dialog; otherwise it proceeds immediately.
                if (responseBody.has("availableUpdate")) {
                    availableUpdate = responseBody.getJSONObject("availableUpdate");
                    String title = availableUpdate.getString("title");
                    String description = availableUpdate.getString("description");
                    Boolean mandatory = availableUpdate.getBoolean("mandatory");
                    String url = availableUpdate.getString("url");
                    showUpdateDialog(title, description, url, mandatory, response);
                } else {
                    handleLoginResponse(response);
                }
            } catch (Exception e) {
                dialogManager.showError(TranslationManager.translate("GeneralError"));
            }
        }

    }

    /**
     * Durum bilgisine göre iki aşamalı doğrulama(2FA) gerekep gerekmediğini belirlemek için
     * kullanıcı oturum bilgisini kontrol eder veya kimlik doğrulamadan sonra giriş işlemini gerçekleştirir.
     *
     * @param response Event veri objesi
     */
    private void handleLoginResponse(JSONObject response) {
        try {
            JSONObject responseBody = response.getJSONObject("responseBody");
            // A second factor is required. The challenge JSON goes to VerificationActivity under
            // request 14, and remember-me preferences are written now, before verification
            // completes.
            if (responseBody.has("twoFactorChallenge")) {
                twoFactorChallenge = responseBody.getJSONObject("twoFactorChallenge");
                Intent newIntent = new Intent(LoginActivity.this, VerificationActivity.class);
                newIntent.putExtra("2FCResponseBody", twoFactorChallenge.toString());
                startActivityForResult(newIntent, 14);

                // With remember-me off, both inputs and the stored credentials are wiped, so
                // neither the form nor the next auto-login reuses them.
                if (rememberMeCheckBox.isChecked()) {
                    AppHelper.putStringPref("rememberMe", "true");
                    AppHelper.putStringPref("userName", userName);
                    AppHelper.putStringPref("password", password);
                } else {
                    // Remove the value when the user deleted the credentials
                    passwordInput.setText("");
                    usernameInput.setText("");
                    AppHelper.putStringPref("rememberMe", "false");
                    AppHelper.putStringPref("userName", "");
                    AppHelper.putStringPref("password", "");
                }

            } else if (responseBody.has("loginInfo")) {
                loginInfo = responseBody.getJSONObject("loginInfo");
                JSONObject appSettingsObject = loginInfo.getJSONObject("appSettings");
                String accessToken = loginInfo.getString("accessToken");

                AppHelper.putStringPref("appSetting", String.valueOf(appSettingsObject));
                AppHelper.putStringPref("accessToken", accessToken);
                // Saving the branch only after a successful login is what lets the next onCreate
                // restore it.
                AppHelper.putStringPref("appCode", AppHelper.getAppCode());

                if (rememberMeCheckBox.isChecked()) {
                    AppHelper.putStringPref("rememberMe", "true");
                    AppHelper.putStringPref("userName", userName);
                    AppHelper.putStringPref("password", password);
                } else {
                    // Remove the value when the user deleted the credentials
                    passwordInput.setText("");
                    usernameInput.setText("");
                    AppHelper.putStringPref("rememberMe", "false");
                    AppHelper.putStringPref("userName", "");
                    AppHelper.putStringPref("password", "");
                }

                // The token is installed on ApiClient before fetchCustomersThenSync makes its
                // authenticated request.
                ApiClient.setAccessToken(accessToken);

                // The user is saved and its id stored as realmUserId, and RealmSetup opens that
                // user's Realm before handleCustomersResponse reads the default Realm instance.
                User userProps = AppHelper.saveUser(loginInfo.getString("me"));

                EdafApplication.getPrefs().putString("realmUserId", userProps.id);
                RealmSetup.initRealm(userProps.id);

                // On a first login, the customer fetch is postponed until onChangePasswordResponse
                // confirms the password change.
                if (userProps.isFirstLogin) {
                    showChangePasswordDialog();

                } else {
                    fetchCustomersThenSync();
                }
            }
        } catch (Exception e) {
            // Any missing key or wrong type in the reply ends up here as a generic error.
            dialogManager.showError(TranslationManager.translate("GeneralError"));
        }

    }

    /**
     * İlk girişte kullanıcıdan şifresini değiştirmesini ister.
     */
    private void showChangePasswordDialog() {

        AnalyticsTracker.logAction("showChangePasswordDialog", pageName);

        // The inflated inputs are kept in fields because clickChangePassword, wired from the
        // layout, reads them later.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_view_change_password, null);

        oldPasswordInput = dialogView.findViewById(R.id.edtoldpassword);
        newPasswordInput = dialogView.findViewById(R.id.edtnewpassword);
        confirmPasswordInput = dialogView.findViewById(R.id.edtnewpasswordconfirm);
        Button btnChangePasword = dialogView.findViewById(R.id.btnChangePasword);
        btnChangePasword.setText(TranslationManager.translate("OK"));

        dialogManager.showFullScreen(dialogView);

        // Posting the focus request defers it until the dialog view is attached and laid out.
        oldPasswordInput.post(new Runnable() {
            @Override
            public void run() {
                oldPasswordInput.requestFocus();
            }
        });

    }

    /**
     * Kullanıcı adı ve şifre ile API sunucusuna giriş isteği gönderir.
     * Göndermeden önce alanları ve şube seçimini doğrular.
     */
    private void login() {
        dialogManager.showProgressWithMessage("");

        // The inputs are trimmed and kept in fields; for example, "  ali " is sent and later saved
        // as "ali".
        userName = String.valueOf(usernameInput.getText()).trim();
        password = String.valueOf(passwordInput.getText()).trim();

        KeyboardUtils.hideKeyboard(this, passwordInput);

        // Checks run in order (user name, then password, then branch), and only the first failure
        // is reported.
        if (userName.equals("")) {
            dialogManager.dismissDialog();
            usernameInput.setError("*");
        } else if (password.equals("")) {
            dialogManager.dismissDialog();
            passwordInput.setError("*");
        } else if (AppHelper.getAppCode() == null || AppHelper.getAppCode().isEmpty()) {
            dialogManager.showError(TranslationManager.translate("PleaseChooseABranch"));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", userName);
                jsonObject.put("password", password);
                jsonObject.put("language", EdafApplication.getSelectedLanguage());
                jsonObject.put("appCode", AppHelper.getAppCode());
                jsonObject.put("appType", AppHelper.getAppType());
                jsonObject.put("version", "3.15.10");
                jsonObject.put("clientType", clientType);
                jsonObject.put("clientModel", AppHelper.deviceModel);
            } catch (JSONException e) {
                dialogManager.showError(TranslationManager.translate("GeneralError"));
            }
            // The success reply goes to the update-check handler first; errors go to the session
            // error listener.
            ApiClient.post("Account/v2/login", jsonObject, conUpdateVersionListener, conSessionErrorListener);
        }
    }

    Response.Listener conUpdateVersionListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            handleUpdateCheckResponse((JSONObject) response);
        }
    };

    Response.Listener conChangePasswordListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            onChangePasswordResponse((JSONObject) response);
        }
    };

    /**
     * On a failed check nothing else happens, and the customer fetch is not started.
     */
    private void onChangePasswordResponse(JSONObject response) {
        dialogManager.dismissDialog();
        if (checkResponse(response)) {
            fetchCustomersThenSync();
            // With remember-me on, the form and the saved preference switch to the new password,
            // so the next auto-login uses it.
            if (rememberMeCheckBox.isChecked()) {
                passwordInput.setText(newPassword);
                AppHelper.putStringPref("password", newPassword);
            }
        }
    }

    private Response.ErrorListener conErrorChangePasswordListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A network-level failure of the password change only shows a generic error.
            error.printStackTrace();
            dialogManager.showError(TranslationManager.translate("GeneralError"));
        }
    };

    /**
     * Form metinlerini seçili dile göre günceller ve kayıtlı giriş bilgilerini doldurur.
     */
    public void initLoginForm() {
        rememberMeCheckBox.setText(TranslationManager.translate("RememberUserNameAndPass"));
        usernameInput.setHint(TranslationManager.translate("Username"));
        passwordInput.setHint(TranslationManager.translate("Password"));
        loginButton.setText(TranslationManager.translate("Login"));
        branchText.setText(TranslationManager.translate("Location"));

        // A missing preference counts as "true", so on first use remember-me starts checked.
        String stringPref = AppHelper.getStringPref("rememberMe", "true");
        // Remember me

        if (stringPref.equals("true")) {

            // Only empty fields are filled. Because this runs on every language tab change, text
            // the user has already typed survives a language switch.
            String username = String.valueOf(usernameInput.getText()).trim();

            if(username.equals(""))
            {
                usernameInput.setText(savedUserName);
            }
            String password = String.valueOf(passwordInput.getText()).trim();

            if(password.equals(""))
            {
                passwordInput.setText(savedPassword);
            }

            String branchName = "";
            // With no branch chosen, the branch label keeps the translated "Location" caption set
            // above.
            if (AppHelper.getAppCode() == null || AppHelper.getAppCode().isEmpty()) {
            } else {
                // The branch name is looked up by code, and the last match wins; if no code
                // matches, the label becomes empty.
                for (int i = 0; i < AppHelper.cachedUnits.size(); i++) {
                    ListData item = AppHelper.cachedUnits.get(i);

                    if (item.code.contentEquals(AppHelper.getAppCode()))
                        branchName = item.name;
                }

                branchText.setText(branchName);
            }
            rememberMeCheckBox.setChecked(true);
            passwordInput.setError(null);
            usernameInput.setError(null);

        } else {
            rememberMeCheckBox.setChecked(false);
        }

        // A new listener replaces the previous one each time this runs. Unchecking wipes stored
        // credentials immediately, whereas checking only sets the flag, and credentials are
        // written on the next login reply.
        rememberMeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // Remove the value when the user deleted the credentials
                    AppHelper.putStringPref("userName", "");
                    AppHelper.putStringPref("password", "");
                }
                AppHelper.putStringPref("rememberMe", String.valueOf(isChecked));
            }
        });

    }

    /**
     * Şube seçimi için şube listesini dialog penceresinde gösterir.
     *
     * @param view Tıklanan görünüm
     */
    public void clickSelectLocation(View view) {
        // The activity context is used for inflation.
        Context mContext = LoginActivity.this;
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.dialogbox_listdata, null);

        final ListView listView = promptsView.findViewById(R.id.listView);
        final ListDataAdapter adapter = new ListDataAdapter(this, AppHelper.cachedUnits);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                ListData selectedItem = adapter.getItem(position);
                // Changing branch updates the app code and folder path as onCreate does. The
                // choice is persisted only when a later login succeeds.
                AppHelper.setAppCode(selectedItem.code);
                AppHelper.setFolderPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppHelper.getAppCode() + "/");
                dialogManager.dismissDialog();
                branchText.setText(selectedItem.name);
            }
        });

        dialogManager.showView(promptsView);
    }

    /**
     * Oturum açma ekranındayken, kullanıcı şifresini değiştir butonuna basınca güncelleme işleminin gerçekleştirildiği bölümdür.
     *
     * @param view Tıklanan buton
     */
    public void clickChangePassword(View view) {
        AnalyticsTracker.logAction("clickChangePassword", pageName);
        String oldPassword = String.valueOf(oldPasswordInput.getText()).trim();
        newPassword = String.valueOf(newPasswordInput.getText()).trim();
        String newPasswordConfirm = String.valueOf(confirmPasswordInput.getText()).trim();


        // Fields are checked in order: old, new, confirmation, then whether they match. For
        // example, "abc1" and "abc2" pass the empty checks but fail the match.
        if (oldPassword.equals("")) {
            oldPasswordInput.setError("*");
        } else if (newPassword.equals("")) {
            newPasswordInput.setError("*");
        } else if (newPasswordConfirm.equals("")) {
            confirmPasswordInput.setError("*");
        } else if (!newPassword.equals(newPasswordConfirm)) {
            dialogManager.showError(TranslationManager.translate("NewPasswordsDoesNotMatch"));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("oldPassword", oldPassword);
                jsonObject.put("newPassword", newPassword);
            } catch (JSONException e) {
                dialogManager.showError(TranslationManager.translate("GeneralError"));
            }
            // The progress dialog stays up until onChangePasswordResponse or the error listener
            // dismisses it or replaces it with an error.
            dialogManager.showProgressWithMessage("");

            ApiClient.post("Account/changepassword", jsonObject, conChangePasswordListener, conErrorChangePasswordListener);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Başlatılan etkinlik tamamlandığında çalışır.
     *
     * @param requestCode      Gönderilen istek kodu.
     * @param resultCode       Dönen sonuç kodu.
     * @param dataModel        Dönen veri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataModel) {
        // Logged before anything else, so the result data is visible even when it is ignored
        // below.
        super.onActivityResult(requestCode, resultCode, dataModel);

        Log.d("DataResponse", "DataResponse: " + dataModel);

        // Result code 0 is RESULT_CANCELED and 1 is RESULT_FIRST_USER; only other codes, such as
        // RESULT_OK (-1), are handled.
        if (resultCode != 0 && resultCode != 1) {

            switch (requestCode) {
                // Sync finished: demo builds drop the customer before MainActivity opens.
                case 4:
                    if(AppHelper.isDemoType())
                        AppHelper.setCustomer(null);

                    Intent newIntent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(newIntent);
                    break;

                case 14:

                    // VerificationActivity returns its reply as a JSON string. It is fed back into
                    // handleLoginResponse, which handles loginInfo or another challenge exactly as
                    // it does the original login reply.
                    if (dataModel.hasExtra("VerificationResponse")) {

                        Bundle bundle = dataModel.getExtras();

                        String VerificationResponse = bundle.getString("VerificationResponse");

                        try {
                            JSONObject jsonObject = new JSONObject(VerificationResponse);
                            handleLoginResponse(jsonObject);
                        } catch (JSONException e) {
                            dialogManager.showError(TranslationManager.translate("GeneralError"));
                        }
                    } else {
                        dialogManager.showError(TranslationManager.translate("GeneralError"));
                    }
                    break;
            }
        }
    }

    /**
     * Geri tuşunda varsayılan sistem davranışını uygular.
     */
    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which leaves the login screen.
        super.onBackPressed();

    }

}
