/*
 * Maps translation keys to display text for the language code the application reports as selected,
 * using one static map shared by every method. getInstance builds the single instance, whose
 * constructor creates the map and fills it with built-in text for that language. loadTranslations
 * then adds or overwrites entries from Translation records in a Realm database. translate looks a
 * key up and falls back to the key itself, and translateButton applies it to a button's tag. The
 * static methods read the map the constructor creates, so getInstance must have run before any of
 * them.
 */
package com.aldatix.managers;

import android.widget.Button;

import com.aldatix.EdafApplication;
import com.aldatix.models.Translation;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

public class TranslationManager {
    /**
     * Keys are translation key names and values are Strings, so translate casts on read; the map
     * is created by the constructor, not when the class loads.
     */
    private static Map translations;
    /**
     * Set once by getInstance and never reset here.
     */
    private static TranslationManager instance;
    /**
     * Private, so getInstance is the one path that creates the map and loads the built-in text for
     * the current language.
     */
    private TranslationManager(){
        // The map must exist before fillTranslations runs, since that method writes straight into
        // it.
        translations=new HashMap();
        fillTranslations();
    }

    /**
     * Adds one entry per Translation record on top of the built-in text, overwriting any key
     * already present; a null realm leaves the map unchanged.
     */
    public static void loadTranslations(Realm realm){
        if(realm == null){
            return;
        }
        // findAll reads every record; if two records share a keyName, the one iterated last
        // decides the text.
        RealmResults<Translation> list = realm.where(Translation.class).findAll();
        // The language code is read once for the whole loop, so every record uses the same column.
        String lang = EdafApplication.getSelectedLanguage();
        for (Translation t :
                list) {
            String name;

            // Example: with code DEU, a record whose keyName is Login stores its deu column under
            // Login; a null column stores null, and translate then returns null rather than the
            // key.
            switch (lang){
                case "TR":
                    name = t.tr;
                    break;
                case "ENG":
                    name = t.eng;
                    break;
                case "I":
                    name = t.i;
                    break;
                case "FRA":
                    name = t.fra;
                    break;
                case "DEU":
                    name = t.deu;
                    break;
                // An unrecognised code stores the key name as its own text, matching what
                // translate returns for a missing key.
                default:
                    name = t.keyName;
            }

            // Stored under keyName whichever column was chosen, so callers pass the same key in
            // every language.
            translations.put(t.keyName,name);
        }
    }

    /**
     * A null key gives an empty string; a key never stored comes back unchanged, so untranslated
     * text shows its key name.
     */
    public static String translate(String key){
        if (key == null){
            return "";
        }
        // Testing containsKey instead of get's result means a key stored with a null value returns
        // null, not the key.
        if(translations.containsKey(key))
            return (String)translations.get(key);
        else
            return key;
    }

    /**
     * Double-checked: the outer test skips the lock once the instance exists, and the inner test
     * stops two threads that both saw null from each building and filling a map.
     */
    public static TranslationManager getInstance() {
        if (instance == null) {
            synchronized (TranslationManager.class) {
                if (instance == null) {
                    instance = new TranslationManager();
                }
            }
        }
        return instance;
    }
    /**
     * The button's tag is the key; a null tag becomes the string "null" through String.valueOf,
     * and that text is shown unless it is mapped.
     */
    public static void translateButton(Button button){
        button.setText(translate(String.valueOf(button.getTag())));
    }

    /**
     * Puts the built-in text for the selected language without clearing the map, so calling it
     * after loadTranslations replaces database text for these keys with the built-in values. A
     * code with no case here leaves these keys absent.
     */
    public void fillTranslations() {
        String lang=EdafApplication.getSelectedLanguage();
        // Every case puts the same 39 keys, so whichever of the five languages is chosen, each key
        // has an entry before any database load. MinimumOrderValue, used by the minimum order
        // label, is not among them, so translate returns that key as is until loadTranslations
        // supplies it.
        switch (lang){
            // TR is the code loadTranslations maps to the tr column, so a later load replaces
            // these values with database text for the same keys.
            case "TR":
                translations.put("EmailAddress","E-posta Adresi");
                translations.put("Password","Şifre");
                translations.put("Username","Kullanıcı Adı");
                translations.put("Login","Giriş Yap");
                translations.put("ForgotPassword","Şifremi unuttum?");
                translations.put("UserNameCannotBeEmpty","Kullanıcı adı bos olamaz");
                translations.put("PasswordCannotBeEmpty","Şifre boş olamaz");
                // Lookups are exact, case-sensitive map matches, so callers must pass keys spelled
                // as here, such as RememberUserNameAndPass.
                translations.put("RememberUserNameAndPass","Kullanıcı adı ve şifremi hatırla");
                translations.put("NewPasswordsDoesNotMatch","Yeni şifreler birbiriyle eşleşmiyor.");
                translations.put("PasswordOld","Şifre (Su anki)");
                translations.put("PasswordNew","Şifre (Yeni)");
                translations.put("PasswordAgain","Şifre (Tekrar)");
                translations.put("Cancel","Vazgeç");
                translations.put("OK","Tamam");
                translations.put("Error","Hata");
                // Values carry no format placeholders; callers that add figures, like the minimum
                // order label, join them with their own String.format.
                translations.put("GeneralError","Bir hata oluştu lütfen daha sonra tekrar deneyiniz");
                translations.put("GettingItems","Ürün bilgileri alınıyor");
                translations.put("GettingCampaigns","Kampanya bilgileri alınıyor");
                translations.put("NotConnectedToInternetError","İnternet baglantısı yok");
                translations.put("GettingItemCrossReferences","Barkodlar alınıyor");
                translations.put("GettingOpenInvoices","Açık hesap bilgileri alınıyor");
                translations.put("OrderSent","Şiparişiniz gönderildi");
                translations.put("GettingCategories","Kategoriler alınıyor");
                translations.put("CheckingForUpdates","Güncellemeler kontrol ediliyor.");
                translations.put("GettingTranslations","Çeviriler alınıyor");
                translations.put("SessionEndedPleaseLogin","Oturumunuz sona ermistir, lütfen tekrar giriş yapınız.");
                translations.put("Logout","Çıkış");
                translations.put("GettingInventory","Stoklar alınıyor");
                translations.put("Location","Lokasyon");
                translations.put("GettingCustomers","Müşteriler alınıyor");
                translations.put("GettingItemDepositReferences","Depositolar alınıyor");
                translations.put("GettingLastPrices","Son Fiyatlar alınıyor");
                translations.put("ChangePasswordInfo","Şifrenizin degiştirilmesi gerekiyor. Lütfen yeni şifrenizi aşagıdaki iki alana girin.");
                translations.put("ShowCustomersListWhenSearch","Müşteri Aramazken Listeyi Göster");
                // This key holds the literal text "text" in four cases and its own name under DEU;
                // only a database record from loadTranslations gives it other text.
                translations.put("DescriptionCustomersListWhenSearch","text");
                translations.put("VerifyYourAccount","Hesabınızı Doğrulayın");
                translations.put("PleaseEnterVerificationCode","Lütfen doğrulama kodunu giriniz");
                translations.put("Verify","Doğrula");
                translations.put("Resend","Tekrar Gönder");
                // Each break stops the switch; without it the puts of the next language would run
                // and overwrite these values.
                break;
            // ENG pairs with the eng column in loadTranslations.
            case "ENG":
                translations.put("EmailAddress","Email Address");
                translations.put("Username","User Name");
                translations.put("Password","Password");
                translations.put("Login","Login");
                translations.put("ForgotPassword","Forgot your Password?");
                translations.put("UserNameCannotBeEmpty","Username cannot be empty");
                translations.put("PasswordCannotBeEmpty","Password cannot be empty");
                translations.put("RememberUserNameAndPass","Remember Username and Pasword");
                translations.put("NewPasswordsDoesNotMatch","New passwords does not match");
                translations.put("PasswordOld","Password (Current)");
                translations.put("PasswordNew","Password (New)");
                translations.put("PasswordAgain","Password (Again)");
                translations.put("Cancel","Cancel");
                translations.put("OK","OK");
                translations.put("Error","Error");
                translations.put("GeneralError","An Error Occurred Please Try Again Later");
                translations.put("GettingItems","Getting items");
                translations.put("GettingCampaigns","Getting Campaigns");
                // Messages and labels share one map, so a key name must be unique across every
                // screen that calls translate.
                translations.put("NotConnectedToInternetError","Not Connected to internet");
                translations.put("GettingItemCrossReferences","Getting item Cross References");
                translations.put("GettingOpenInvoices","Getting open Invoices");
                translations.put("OrderSent","Your order has been sent");
                translations.put("GettingCategories","Getting Categories");
                translations.put("CheckingForUpdates","Checking For Updates");
                translations.put("GettingTranslations","Getting Translations");
                translations.put("SessionEndedPleaseLogin","Your session has expired, please login again");
                translations.put("Logout","Logout");
                translations.put("GettingInventory","Getting Inventory");
                translations.put("Location","Location");
                translations.put("GettingCustomers","Customers loading");
                translations.put("GettingItemDepositReferences","Getting ItemDeposit References");
                translations.put("GettingLastPrices","Getting Last Prices");
                translations.put("ChangePasswordInfo","You password needs to be changed. Please enter your new password to two fields below.");
                translations.put("ShowCustomersListWhenSearch","Show Customer List Before Type");
                translations.put("DescriptionCustomersListWhenSearch","text");
                translations.put("VerifyYourAccount","Verify your Account");
                translations.put("PleaseEnterVerificationCode","Please Enter Verification Code");
                translations.put("Verify","Verify");
                translations.put("Resend","Resend");
                break;
            // The code here is the single letter I, matching the i column in loadTranslations.
            case "I":
                translations.put("EmailAddress","Indirizzo email");
                translations.put("Username","Usuario");
                translations.put("Password","Password");
                translations.put("Login","Login");
                translations.put("ForgotPassword","Password dimenticata?");
                translations.put("UserNameCannotBeEmpty","Nome utente obbligatorio");
                translations.put("PasswordCannotBeEmpty","Password obbligatoria");
                translations.put("RememberUserNameAndPass","Ricorda nome utente e password");
                translations.put("NewPasswordsDoesNotMatch","La nuova password non corrisponde");
                // A put under a key already present replaces its value; within a case each key
                // appears once.
                translations.put("PasswordOld","Password corrente");
                translations.put("PasswordNew","Nuova password");
                translations.put("PasswordAgain","Conferma nuova password");
                translations.put("Cancel","Cancella");
                translations.put("OK","OK");
                translations.put("Error","Errore");
                translations.put("GeneralError","Si è verificato un errore, riprova più tardi");
                translations.put("GettingItems","Ottenere i prodotti");
                translations.put("GettingCampaigns","Ottenere campagne");
                translations.put("NotConnectedToInternetError","Nessuna connessione ad internet");
                translations.put("GettingItemCrossReferences","Ottenere informazioni sul prodotto");
                translations.put("GettingOpenInvoices","Ottenere fatture aperte");
                translations.put("OrderSent","Il tuo ordine è stato inviato");
                translations.put("GettingCategories","Categorie di caricamento.");
                translations.put("CheckingForUpdates","Verifica aggiornamenti.");
                translations.put("GettingTranslations","Caricamento di traduzioni.");
                translations.put("SessionEndedPleaseLogin","La tua sessione è scaduta, ti preghiamo di accedere nuovamente.");
                translations.put("Logout","nuovo");
                translations.put("GettingInventory","Getting Inventory");
                translations.put("Location","Posizione");
                translations.put("GettingCustomers","I clienti di carico");
                translations.put("GettingItemDepositReferences","Ottenere depositi di oggetti");
                translations.put("GettingLastPrices","Getting Last Prices");
                translations.put("ChangePasswordInfo","You password needs to be changed. Please enter your new password to two fields below.");
                translations.put("ShowCustomersListWhenSearch","Müşteri Seçim Ekranı Görünürlüğü");
                translations.put("DescriptionCustomersListWhenSearch","text");
                translations.put("VerifyYourAccount","Verifica il tuo account");
                translations.put("PleaseEnterVerificationCode","Inserisci il codice di verifica");
                translations.put("Verify","Verificare");
                translations.put("Resend","inviare di nuovo");
                break;
            // FRA pairs with the fra column; records loaded later for these keys replace this
            // text.
            case "FRA":
                translations.put("EmailAddress","Adresse eMail");
                translations.put("Username","Nom d'utilisateur");
                translations.put("Password","Mot de passe");
                translations.put("Login","Login");
                translations.put("ForgotPassword","Mot de passe oublié??");
                translations.put("UserNameCannotBeEmpty","Username cannot be empty");
                translations.put("PasswordCannotBeEmpty","Password cannot be empty");
                translations.put("RememberUserNameAndPass","Se souvenir du nom d'utilisateur et du mot de passe");
                translations.put("NewPasswordsDoesNotMatch","New passwords does not match");
                translations.put("PasswordOld","Mot de passe (Courant)");
                translations.put("PasswordNew","Mot de passe (Nouveau)");
                translations.put("PasswordAgain","Mot de passe (Encore)");
                translations.put("Cancel","Annuler");
                translations.put("OK","Bien");
                translations.put("Error","Erreur");
                translations.put("GeneralError","An Error Occurred Please Try Again Later");
                translations.put("GettingItems","Getting items");
                translations.put("GettingCampaigns","Getting Campaigns");
                translations.put("NotConnectedToInternetError","Not Connected to internet");
                translations.put("GettingItemCrossReferences","Getting item Cross References");
                translations.put("GettingOpenInvoices","Getting open Invoices");
                translations.put("OrderSent","Your order has been sent");
                translations.put("GettingCategories","Catégories de chargement");
                translations.put("CheckingForUpdates","Vérification des mises à jour");
                translations.put("GettingTranslations","Chargement des traductions");
                translations.put("SessionEndedPleaseLogin","Votre session a expiré, connectez-vous à nouveau.");
                translations.put("Logout","Déconnexion");
                translations.put("GettingInventory","Getting Inventory");
                translations.put("Location","Location");
                translations.put("GettingCustomers","Customers loading");
                translations.put("GettingItemDepositReferences","Obtenir des dépôts d objets");
                translations.put("GettingLastPrices","Getting Last Prices");
                translations.put("ChangePasswordInfo","Votre mot de passe doit être changé. Veuillez saisir votre nouveau mot de passe dans les deux champs ci-dessous.");
                translations.put("ShowCustomersListWhenSearch","Müşteri Seçim Ekranı Görünürlüğü");
                translations.put("DescriptionCustomersListWhenSearch","text");
                translations.put("VerifyYourAccount","Vérifiez votre compte");
                translations.put("PleaseEnterVerificationCode","Veuillez saisir le code de vérification");
                translations.put("Verify","Vérifier");
                translations.put("Resend","renvoyer");
                break;
            // DEU is the last case, and with no default branch a code outside these five cases
            // adds no built-in entries at all.
            case "DEU":
                translations.put("EmailAddress","E-Mail-Adresse");
                translations.put("Username","Benutzername");
                translations.put("Password","Passwort");
                translations.put("Login","Anmeldung");
                translations.put("ForgotPassword","Passwort vergessen?");
                translations.put("UserNameCannotBeEmpty","Bitte geben Sie Benutzername ein");
                translations.put("PasswordCannotBeEmpty","Bitte geben Sie Passwort ein");
                translations.put("RememberUserNameAndPass","Benutzername und Passwort speichern");
                translations.put("NewPasswordsDoesNotMatch","Neue Passwörter müssen übereinstimmen");
                translations.put("PasswordOld","Passwort (aktuell)");
                translations.put("PasswordNew","Passwort (Neu)");
                translations.put("PasswordAgain","Passwort (Wiederholen)");
                translations.put("Cancel","Abbrechen");
                translations.put("OK","OK");
                translations.put("Error","Fehler");
                translations.put("GeneralError","Ein Fehler ist \u00a0aufgetreten, bitte versuchen Sie es später noch mal");
                translations.put("GettingItems","Artikel informationen werden geladen");
                translations.put("GettingCampaigns","Kampagnen werden geladen");
                translations.put("NotConnectedToInternetError","Kein Internetverbindung");
                translations.put("GettingItemCrossReferences","Barcodes werden geladen");
                translations.put("GettingOpenInvoices","Offene Postendaten werden geladen");
                // Cases are independent: a key added to only one case gets no entry under the
                // other languages, where translate returns the key name until a database record
                // exists.
                translations.put("OrderSent","Ihr Auftrag wurder erfolgreich gesendet");
                translations.put("GettingCategories","Kategorien werden geladen");
                translations.put("CheckingForUpdates","Nach Updates suchen");
                translations.put("GettingTranslations","Übersetzungen werden geladen");
                translations.put("SessionEndedPleaseLogin","Ihre Sitzung ist abgelaufen, bitte melden Sie sich erneut an.");
                translations.put("Logout","Abmelden");
                translations.put("GettingInventory","Getting Inventory");
                translations.put("Location","Ort.");
                translations.put("GettingCustomers","Kundendaten werden geladen");
                translations.put("GettingItemDepositReferences","Einzahlungen erhalten");
                translations.put("GettingLastPrices","Getting Last Prices");
                translations.put("ChangePasswordInfo","Ihr Passwort muss geändert werden. Bitte geben Sie Ihr neues Passwort in zwei Felder ein.");
                // These two values equal their own keys, so translate returns the same text as for
                // a missing entry until a database record replaces them.
                translations.put("ShowCustomersListWhenSearch","ShowCustomersListWhenSearch");
                translations.put("DescriptionCustomersListWhenSearch","DescriptionCustomersListWhenSearch");
                translations.put("VerifyYourAccount","Bestätigen Sie Ihr Konto");
                translations.put("PleaseEnterVerificationCode","Bitte geben Sie den Bestätigungscode ein");
                translations.put("Verify","bestätigen");
                translations.put("Resend","erneut senden");
                break;
        }
    }
}
