/*
 * Shows the active basket (its sales lines, totals and header options) and runs the order workflow
 * from it: sending, parking, printing, clearing, merging lines, signing, an invoice discount and a
 * direct-sale amount. All state lives in the sales header and lines held by BasketManager.
 * updateBasketSummary, refreshBottomPanel, updateDirectSales and updateDiscountDisplay read that
 * state into the views, and the listeners write changes straight back through BasketManager
 * setters or Realm. Views are found in onCreateView and initViews and the list adapter is built in
 * onActivityCreated, so the refreshes in onResume, which the lifecycle runs after both, find every
 * field set. Sending is a chain of dialogs and started activities whose results come back through
 * onInterceptActivityResult, keyed by request code.
 */
package app.basket.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import printing.DocumentExporter;

import adapters.ListDataAdapter;

import com.aldatix.base.BaseFragment;
import com.aldatix.basket.activity.NewSalesLineDetailActivity;
import com.aldatix.basket.activity.OrderOnlineValidationActivity;
import com.aldatix.basket.activity.SalesLineDetailActivity;
import com.aldatix.basket.activity.ShipmentAddressSelectionActivity;
import com.aldatix.basket.activity.SignatureActivity;
import com.aldatix.basket.activity.UserCodeSelectionActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.libraries.core.permissions.PermissionsHelper;
import com.aldatix.main.activity.CustomerSelectionActivity;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.main.utils.AnalyticsTracker;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.ResultListener;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.ListData;
import com.aldatix.models.SalesLine;
import com.aldatix.models.UserWithoutAccount;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.SessionState;
import com.aldatix.shared.utils.WHFormatter;
import com.aldatix.shared.views.EdafEditText;
import com.shawnlin.numberpicker.NumberPicker;
import com.transitionseverywhere.Rotate;
import com.transitionseverywhere.TransitionManager;

import dialogs.DialogHelper;

import io.realm.RealmResults;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements SalesLineAdapter.SalesLineActions so the adapter built in prepareRecyclerView can
 * report row taps, note edits and removals back to this fragment.
 */
public class BasketFragment extends
        BaseFragment implements SalesLineAdapter.SalesLineActions {

    /**
     * Created in prepareRecyclerView during onActivityCreated; updateBasketSummary calls
     * notifyDataSetChanged on it, so that refresh must not run before then.
     */
    private SalesLineAdapter basketAdapter;
    /**
     * Layout root inflated in onCreateView; initViews and setViewVisibleById search it, so both
     * depend on onCreateView having set it first.
     */
    private View rootView;

    private TextView basketTitleText;
    private RecyclerView basketList;

    /**
     * Holds the totals and header controls and is hidden as a whole when the basket has no lines;
     * basketBottomPanel is the expandable part inside it that openBasketBottomButton toggles.
     */
    private View bottomPanel;
    private View basketBottomPanel;
    private View openBasketBottomButton;
    private View mergeLinesButton;

    private TextView bottomNoTaxText;
    private TextView bottomTaxText;
    private TextView bottomTotalText;

    private NumberPicker orderPriorityPicker;
    private CheckBox returnCheck;
    /**
     * Receives the current sales header as its tag on each refreshBottomPanel call.
     */
    private Button sendButton;
    private Button shipmentDateButton;
    private CheckBox directShipmentCheck;
    private EditText commentEdit;
    private CheckBox directSaleCheck;
    private Button directSalesAmountButton;
    private EdafEditText amountInput;
    /**
     * Inflated once without a parent and reused for every direct-sale amount dialog, which is why
     * the amount button's handler detaches it from any earlier parent first.
     */
    private View directPaymentDialogView;
    private LinearLayout layoutDirectSales;
    private Button discountPercentageButton;
    private EdafEditText discountPercentageInput;
    /**
     * Reused across discount dialogs in the same way as directPaymentDialogView, with its OK and
     * Cancel bound once in onCreateView.
     */
    private View discountDialogView;
    private TextView netAmountText;
    private TextView discountAmountText;
    private TextView discountedText;
    private TextView applyDiscountText;
    /**
     * Stores the comment in the active sales header on every text change, not when editing ends.
     * It is attached in onActivityCreated, so the setText in refreshBottomPanel also passes
     * through it and writes the header's own comment back.
     */
    TextWatcher commentWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            BasketManager.setCommentOfActiveSalesHeader(String.valueOf(s));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Called from onViewCreated with the root view. It looks the send button up again instead of
     * reading the field, and that button's click opens the confirm dialog that starts the send
     * chain.
     */
    private void bindActionButtons(View view) {
        Button removeAllButton = view.findViewById(R.id.btnRemoveAllItems);
        Button parkOrderButton = view.findViewById(R.id.btnParkOrder);
        Button sendButton = view.findViewById(R.id.btnSend);
        ImageView signatureView = view.findViewById(R.id.imgSignature);

        removeAllButton.setOnClickListener(v -> onRemoveAllClicked(v));
        parkOrderButton.setOnClickListener(v -> onParkOrderClicked(v));
        sendButton.setOnClickListener(v -> showSendOrderConfirm(v));
        signatureView.setOnClickListener(v -> onSignatureClicked(v));
    }


    /**
     * Must run right after rootView is inflated, because every later handler reads these fields.
     * The two dialog views are inflated here so that their OK and Cancel listeners can be bound
     * only once, in onCreateView.
     */
    private void initViews() {
        basketList = rootView.findViewById(R.id.recyclerView);
        basketTitleText = rootView.findViewById(R.id.txtBasketTitle);
        basketBottomPanel = rootView.findViewById(R.id.basketBottomPanel);
        openBasketBottomButton = rootView.findViewById(R.id.btnOpenBasketBottom);
        bottomPanel = rootView.findViewById(R.id.bottomPanel);

        bottomNoTaxText = bottomPanel.findViewById(R.id.txtBottomNoTax);
        bottomTaxText = bottomPanel.findViewById(R.id.txtBottomTax);
        bottomTotalText = bottomPanel.findViewById(R.id.txtBottomTotal);
        sendButton = bottomPanel.findViewById(R.id.btnSend);
        shipmentDateButton = bottomPanel.findViewById(R.id.btnShipmentDate);
        directShipmentCheck = bottomPanel.findViewById(R.id.chkDirectShipment);
        commentEdit = bottomPanel.findViewById(R.id.editComment);
        returnCheck = bottomPanel.findViewById(R.id.chkReturn);
        orderPriorityPicker = bottomPanel.findViewById(R.id.numOrderPriority);
        mergeLinesButton = rootView.findViewById(R.id.btnMergeLines);
        directSaleCheck = bottomPanel.findViewById(R.id.chDirectSale);
        directSalesAmountButton = bottomPanel.findViewById(R.id.btnDirectSalesAmount);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        directPaymentDialogView = inflater.inflate(R.layout.dialogbox_direct_payment_amount, null);
        // Starts disabled. The direct-sale checkbox listener enables it, including when
        // updateDirectSales checks the box.
        directSalesAmountButton.setEnabled(false);
        amountInput = directPaymentDialogView.findViewById(R.id.edtAmount);
        layoutDirectSales=bottomPanel.findViewById(R.id.layoutDirectSales);
        discountPercentageButton=bottomPanel.findViewById(R.id.btnDiscountPercentage);
        discountDialogView= inflater.inflate(R.layout.dialogbox_discount_percentage,null);
        discountPercentageInput= discountDialogView.findViewById(R.id.edtDiscountPercentage);
        discountedText=bottomPanel.findViewById(R.id.tvDiscounted);
        discountAmountText=bottomPanel.findViewById(R.id.tvDiscountAmount);
        netAmountText=bottomPanel.findViewById(R.id.tvNetAmount);
        applyDiscountText=bottomPanel.findViewById(R.id.tvApplyDiscount);
        // Shows the header's stored discount until applyDiscount or updateDiscountDisplay replaces
        // it.
        discountPercentageButton.setText(String.valueOf(BasketManager.getSalesHeader().discount));
        applyDiscountText.setText(TranslationManager.translate("ApplyDiscount")+" (%)");

        // With header comments turned off, the field is hidden and also made non-editable and
        // unfocusable, so input cannot reach it.
        if (!AppHelper.getAppSetting().salesHeaderCommentEnabled) {
            View commentTitleLabel = bottomPanel.findViewById(R.id.tvCommentTitle);
            commentTitleLabel.setVisibility(View.GONE);
            commentEdit.setVisibility(View.GONE);
            commentEdit.setInputType(InputType.TYPE_NULL);
            commentEdit.setFocusable(false);
            commentEdit.setEnabled(false);
        }
    }

    /**
     * Printing waits for onPageFinished because the print adapter is created from the rendered
     * page. With auto-print on, the page is exported through DocumentExporter under the name
     * "orders" when external-storage write permission is held. Without that permission, the
     * permission is only requested and nothing is exported on this pass. With auto-print off, the
     * system print flow opens with default attributes.
     */
    private void setupPrintWebView(final WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PrintManager printManager = (PrintManager) BasketFragment.this.getContext().getSystemService(Context.PRINT_SERVICE);
                PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("Document");
                if (AppHelper.getCurrentUser().getAutoPrintStatus()) {
                    if (PermissionsHelper.isPermissionGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String printJobsPath = "Acme/Documents/PrintJobs";
                        DocumentExporter printer = new DocumentExporter(printJobsPath, "orders");
                        printer.export(printAdapter);

                        DialogManager.showToast(TranslationManager.translate("MessagePleaseWait"));
                    } else {
                        PermissionsHelper.askPermissionsFor(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    PrintJob printJob = printManager.print("Acme Print", printAdapter, new PrintAttributes.Builder().build());
                    printManager.getPrintJobs().add(printJob);
                }
            }
        });
    }

    /**
     * Handles responses from direct sends and from online validation alike. In demo mode the
     * message goes to a toast and customer selection is opened again; otherwise it appears in a
     * titled dialog.
     */
    private void showOrderResponse(String message) {
        if (AppHelper.isDemoType()) {
            CustomerSelectionActivity.launchSelectionForResult(getActivity(), null);

            DialogManager.showToast(message);
        } else {
            dialogManager.showTitledMessage(TranslationManager.translate("Basket"), message);
        }
    }

    /**
     * Rebuilds the title from the total quantity and the line count, then refreshes the list. For
     * example, a quantity of 7 over 3 lines gives "7 Piece" and "3 Items" on two lines, with the
     * words translated.
     */
    private void updateBasketSummary() {
        int salesLineCount = BasketManager.getSalesLines().size();

        String headerContent = BasketManager.getTotalQuantityOfBasket() + " " + TranslationManager.translate("Piece") + "\n" +
                salesLineCount + " " + TranslationManager.translate("Items");
        basketTitleText.setText(headerContent);
        basketAdapter.notifyDataSetChanged();

        // An empty basket hides all totals and controls. Otherwise the net amount is shown, and
        // the expanded part is refreshed only while it is open, because toggleBottomPanel
        // refreshes it on opening.
        if (salesLineCount == 0) {
            bottomPanel.setVisibility(View.GONE);
        } else {
            bottomPanel.setVisibility(View.VISIBLE);
            bottomNoTaxText.setText(AppHelper.formatPrice(BasketManager.getSalesHeader().amount));

            if (basketBottomPanel.getVisibility() == View.VISIBLE) {
                refreshBottomPanel();
            }
        }
    }

    /**
     * The setting requires online validation, but showroom orders skip it. When validation
     * applies, OrderOnlineValidationActivity starts with request code 13 and its response is shown
     * from onInterceptActivityResult. Otherwise the header is sent under a progress dialog, which
     * both callbacks dismiss before showing the message or the error.
     */
    private void sendOrder() {
        boolean shouldConfirm = AppHelper.getAppSetting().onlineOrderValidationRequired &&
                !BasketManager.getSalesHeader().showroomOrder;
        if (shouldConfirm) {
            Intent intent = new Intent(getActivity(), OrderOnlineValidationActivity.class);
            getActivity().startActivityForResult(intent, 13);
        } else {
            dialogManager.showProgressWithMessage(TranslationManager.translate("SendingOrder"));
            BasketManager.sendSalesHeaderToServer(BasketManager.getSalesHeader(), null, new ResultListener() {
                @Override
                public void onMessage(String message) {
                    dialogManager.dismissDialog();

                    showOrderResponse(message);
                }

                @Override
                public void onBasketSelected(BasketManager.ItemCheckResult result) {
                    dialogManager.dismissDialog();
                    dialogManager.showError(result.getMessage());
                }

            }, getConSessionErrorListener());
        }
    }

    /**
     * Copies header values into the expanded panel and attaches the listeners that write changes
     * back. It runs on every opening and on each basket update while open; each setter replaces
     * the previous listener, so listeners do not stack.
     */
    private void refreshBottomPanel() {
        bottomTaxText.setText(AppHelper.formatPrice(BasketManager.getSalesHeader().vatAmount));
        bottomTotalText.setText(AppHelper.formatPrice(BasketManager.getSalesHeader().grossAmount));
        sendButton.setTag(BasketManager.getSalesHeader());

        loadSignature();

        if (BasketManager.getSalesHeader().requestedShipmentDate != null) {
            shipmentDateButton.setText(DateFormat.format("dd MM yyy",
                    BasketManager.getSalesHeader().requestedShipmentDate));
        } else {
            shipmentDateButton.setText(TranslationManager.translate(""));
        }

        orderPriorityPicker.setValue(BasketManager.getSalesHeader().dailyPriority);

        // type 2 marks a return
        if (BasketManager.getSalesHeader().type == 2) {
            returnCheck.setChecked(true);
        } else {
            returnCheck.setChecked(false);
        }

        // Maps the check state back to the type tested above: checked gives 2, unchecked gives 1.
        // On the first refresh the state is set before any listener exists, so nothing is written.
        // On later refreshes, a state change fires the earlier listener, which writes the header's
        // own type back.
        returnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int type = isChecked ? 2 : 1;
                BasketManager.setTypeOfActiveSalesHeader(type);
            }
        });

        orderPriorityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Stores the picker's current value as the daily priority of the active header.
                BasketManager.setDailyPriorityOfActiveSalesHeader(orderPriorityPicker.getValue());
            }
        });

        directShipmentCheck.setChecked(BasketManager.getSalesHeader().direcShipment);
        directShipmentCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BasketManager.setDirectShipmentOfActiveSalesHeader(isChecked);
            }
        });

        shipmentDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date, and setMinDate blocks earlier days while today
                // stays selectable.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(BasketFragment.this.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The stored Date comes from readDatePicker. The button text is rebuilt
                        // here as day, month and year without padding, with the month shifted up
                        // from DatePicker's zero-based value.
                        BasketManager.setRequestedShipmentDateOfActiveSalesHeader(readDatePicker(datePicker));

                        shipmentDateButton.setText(String.valueOf(day) + " " + (month + 1) + " " + year);
                    }
                }, year, month, day);

                dialog.getDatePicker().setMinDate(new Date().getTime());
                dialog.show();
            }
        });

        // Setting the text fires commentWatcher, which stores the same comment again.
        commentEdit.setText(BasketManager.getSalesHeader().comment);
    }

    /**
     * Sets only the year, month and day, so the returned Date keeps the current time of day taken
     * from Calendar.getInstance.
     */
    private static Date readDatePicker(DatePicker datePicker) {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        return c.getTime();
    }

    @Override
    public String getFragmentTag() {
        return "BasketFragment";
    }

    /**
     * The title argument is translated once, when the instance is made.
     */
    public static BasketFragment newInstance() {
        BasketFragment fragment = new BasketFragment();
        Bundle args = new Bundle();
        args.putString("kFragmentTitle", TranslationManager.translate("Basket"));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The older detail screen receives the whole SalesLine through its open helper, while the new
     * design gets only the line id, as the "SalesLineId" extra.
     */
    @Override
    public void onLineClick(SalesLine salesLine) {
        if (!AppHelper.getAppSetting().newDesignEnabled) {
            SalesLineDetailActivity.open(getContext(), salesLine);
        } else {
            Intent intent = new Intent(getActivity(), NewSalesLineDetailActivity.class);
            intent.putExtra("SalesLineId", salesLine.id);
            startActivity(intent);
        }
    }

    /**
     * Passes both listeners through unchanged, so the adapter decides what confirm and cancel do.
     */
    @Override
    public void onNoteClick(String po,
                            String note,
                            final DialogHelper.ConfirmListener confirmListener,
                            final DialogHelper.CancelListener cancelListener) {
        getDialogManager().showLineNoteDialog(po, note, confirmListener, cancelListener);
    }

    /**
     * Deletes the line at once, with no confirmation, passing null as the second argument to
     * deleteLine.
     */
    @Override
    public void onRemoveClick(SalesLine salesLine) {
        BasketManager.deleteLine(salesLine, null);
    }


    /**
     * Inflates the layout, fills the view fields, applies feature settings to visibility and binds
     * the direct-sale and discount controls. The send, park and remove-all clicks are bound later
     * in onViewCreated, and the print buttons in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_basket, container, false);
        initViews();

        Button sendButton = bottomPanel.findViewById(R.id.btnSend);
        Button btnRemoveAll = bottomPanel.findViewById(R.id.btnRemoveAllItems);
        Button printButton = bottomPanel.findViewById(R.id.btnPrint);
        Button btnParkOrder = bottomPanel.findViewById(R.id.btnParkOrder);

        TranslationManager.translateButton(sendButton);
        TranslationManager.translateButton(btnRemoveAll);
        TranslationManager.translateButton(printButton);
        TranslationManager.translateButton(btnParkOrder);

        // Each setting shows or hides one view. layoutDiscountPercentage also needs app type "1",
        // and layoutDiscountAmount starts visible only when the header's discount is above zero.
        setViewVisibleById(AppHelper.getAppSetting().directShipmentAllowed,
                R.id.panelDirectShipment);
        setViewVisibleById(AppHelper.getAppSetting().orderDailyPriorityAllowed,
                R.id.numOrderPriority);
        setViewVisibleById(AppHelper.getAppSetting().orderDailyPriorityAllowed,
                R.id.txtOrderPriority);
        setViewVisibleById(AppHelper.getAppSetting().salesCreditMemoAllowed,
                R.id.layoutReturn);
        setViewVisibleById(AppHelper.getAppSetting().requestedShipmentDateAllowed,
                R.id.panelShipmentDate);
        setViewVisibleById(AppHelper.getAppSetting().orderDigitalSignatureEnabled,
                R.id.panelSignature);
        setViewVisibleById(AppHelper.getAppSetting().splitSalesLinesEnabled,
                R.id.btnMergeLines);
        setViewVisibleById(AppHelper.getAppSetting().directSalesInvoiceEnabled,
                R.id.layoutDirectSales);
        setViewVisibleById(AppHelper.getAppSetting().salesInvoiceDiscountAllowed && AppHelper.getAppType().equals("1"),
                R.id.layoutDiscountPercentage);
        setViewVisibleById(BasketManager.getSalesHeader().discount>0? true:false,
                 R.id.layoutDiscountAmount);
        setViewVisibleById(AppHelper.getAppSetting().commisionDocumentPrintAllowed,
                R.id.layoutPrintButton);

        // The container is passed so the rotate transition animates within it.
        openBasketBottomButton.setOnClickListener(v -> toggleBottomPanel(container, v));

        // Checking marks the header as a direct sale with amount 0, unless it already is one,
        // which keeps an amount set earlier. Unchecking clears the button text and stores false
        // with amount 0. updateDirectSales also sets this box, so its changes arrive here too.
        directSaleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                directSalesAmountButton.setEnabled(true);
                if (directSaleCheck.isChecked()) {
                    AnalyticsTracker.logAction("chDirectSale checked", getPageName());
                    directSalesAmountButton.setEnabled(true);
                    if (!BasketManager.getSalesHeader().directSalesInvoice) {
                        BasketManager.updateDirectSalesData(realm, true, 0);
                    }
                } else {
                    AnalyticsTracker.logAction("chDirectSale unchecked", getPageName());
                    directSalesAmountButton.setEnabled(false);
                    directSalesAmountButton.setText("");

                    BasketManager.updateDirectSalesData(realm, false, 0);
                }
            }
        });

        directSalesAmountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A View can have only one parent, so the reused dialog view is removed from the
                // previous dialog before it is shown again.
                if (directPaymentDialogView.getParent() != null) {
                    ((ViewGroup) directPaymentDialogView.getParent()).removeView(directPaymentDialogView);
                }
                // Prefills with the stored amount, or otherwise with the net after discount. For
                // example, gross 200 at 10 gives 200 - 200 * 10 / 100 = 180. A stored -1 also
                // takes the net branch.
                if (BasketManager.getSalesHeader().directSalesAmount > 0) {
                    amountInput.setText(String.valueOf(BasketManager.getSalesHeader().directSalesAmount));
                } else {
                    double netAmount=  BasketManager.getSalesHeader().grossAmount -
                            BasketManager.getSalesHeader().grossAmount * BasketManager.getSalesHeader().discount / 100;
                    amountInput.setText(String.valueOf(netAmount));
                }

                dialogManager.showInputDialog(directPaymentDialogView);
            }
        });

        // Unparsable input leaves the dialog open and changes nothing. An amount above the net,
        // for example 250 against 180, is rejected with a toast and the field is reset. Any other
        // amount closes the dialog and is stored.
        directPaymentDialogView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isParsableDouble(amountInput.getText().toString())) {
                double netAmount=  BasketManager.getSalesHeader().grossAmount -
                BasketManager.getSalesHeader().grossAmount * BasketManager.getSalesHeader().discount / 100;
                if(Double.parseDouble(amountInput.getText().toString()) >netAmount) {
                    DialogManager.showToast(TranslationManager.translate("totalPriceExceeded"));
                    if (BasketManager.getSalesHeader().directSalesAmount > 0) {
                       amountInput.setText(String.valueOf(BasketManager.getSalesHeader().directSalesAmount));
                    } else {

                        amountInput.setText(String.valueOf(netAmount));
                    }
                amountInput.requestFocus();

                }
                else {
                    dialogManager.dismissDialog();
                    // -1 stands for the full net amount
                    if (AppHelper.isAlmostEqual(Double.parseDouble(amountInput.getText().toString()),netAmount)) {
                        // An amount within AppHelper.isAlmostEqual of the net, for example 180
                        // against 180, is stored as this marker. updateDirectSales then shows
                        // whatever the net is at that time.
                        BasketManager.updateDirectSalesData(realm, true, -1);
                    } else {
                        BasketManager.updateDirectSalesData(realm, true, Double.parseDouble(amountInput.getText().toString()));
                    }
                    // The button shows the typed amount even when the -1 marker was stored.
                    directSalesAmountButton.setText(
                            WHFormatter.moneyFormatDecimal(BigDecimal.valueOf(Double.parseDouble(
                                    amountInput.getText().toString()))));
                                }
                }
            }
        });

        directPaymentDialogView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogManager.dismissDialog();
            }
        });
        // Bound once here because the discount dialog view is reused for every opening.
        discountPercentageButton.setOnClickListener(v->showDiscountDialog(v));
        discountDialogView.findViewById(R.id.btnOk).setOnClickListener(v -> applyDiscount(v));
        discountDialogView.findViewById(R.id.btnCancel).setOnClickListener(v -> cancelDiscount(v));
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the print buttons and the comment watcher and builds the list adapter. These steps run
     * after onCreateView, so the fields set in initViews already exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button btnCardPrint = bottomPanel.findViewById(R.id.btnPrint);
        Button btnCardPrintPrice = bottomPanel.findViewById(R.id.btnPrintWithPrice);

        btnCardPrint.setText(TranslationManager.translate("Print"));
        // The price variant is labelled with the currency in brackets; for example, a currency
        // setting of EUR gives "Print(EUR)".
        btnCardPrintPrice.setText(String.format("%s(" + AppHelper.getAppSetting().applicationCurrency + ")",
                TranslationManager.translate("Print")));

        // The print icon calls btnCardPrint's performClick, so it shares the plain print handler.
        rootView.findViewById(R.id.btnPrintIcon).setOnClickListener(view ->
                clickButton(btnCardPrint, view));

        btnCardPrint.setOnClickListener(v -> onPrintClicked(v));
        btnCardPrintPrice.setOnClickListener(v -> onPrintWithPriceClicked(v));

        commentEdit.addTextChangedListener(commentWatcher);
        prepareRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden sections take no space. The Boolean is unboxed,
     * so a null argument throws NullPointerException.
     */
    private void setViewVisibleById(Boolean visible, int viewId) {
        View view = rootView.findViewById(viewId);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * First step of sending. Only the OK button gets a listener here, and it leads to
     * validateAndSend.
     */
    private void showSendOrderConfirm(View v) {
        AnalyticsTracker.logAction("sendOrderButtonPressed", getPageName());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogboxCustomerParkDetail = inflater.inflate(R.layout.dialogbox_send_order_confirm, null);

        Button btnCancelPark = (Button) dialogboxCustomerParkDetail.findViewById(R.id.btnCancel);
        Button btnOkPark = (Button) dialogboxCustomerParkDetail.findViewById(R.id.btnOk);
        TranslationManager.translateButton(btnCancelPark);
        TranslationManager.translateButton(btnOkPark);

        btnOkPark.setOnClickListener(view -> validateAndSend(view));

        dialogManager.showView(dialogboxCustomerParkDetail);
    }

    /**
     * A non-null string from validateSalesHeader is the error to show and stops the send. Null
     * continues to user-code or order-type selection.
     */
    private void validateAndSend(View v) {
        String validationError = BasketManager.validateSalesHeader();
        if (validationError != null) {
            dialogManager.showError(validationError);
            return;
        }
        selectUserOrOrderType();
    }

    /**
     * Runs the target button's own click listener through performClick.
     */
    private static void clickButton(Button button, View v) {
        button.performClick();
    }

    private void onPrintClicked(View v) {
        AnalyticsTracker.logAction("printButtonPressed", getPageName());
        printDocument(false);
    }

    private void onPrintWithPriceClicked(View v) {
        AnalyticsTracker.logAction("printWithPriceButtonPressed", getPageName());
        printDocument(true);
    }

    /**
     * Calls updateBasketWithHeader before the header generates its HTML, and a null result prints
     * nothing. The page loads with the asset folder as base URL, so relative references resolve
     * from app assets. Printing starts in the WebViewClient once loading finishes.
     */
    private void printDocument(boolean printPrices) {
        BasketManager.updateBasketWithHeader();

        Context context = getContext();
        String content = BasketManager.getSalesHeader().generateHtmlForPreOrderDocument(context, printPrices);
        if (content != null) {
            final WebView webView = new WebView(getContext());
            String baseURL = "file:///android_asset/";
            webView.loadDataWithBaseURL(baseURL, content, "text/html", "UTF-8", null);
            setupPrintWebView(webView);
        }
    }

    /**
     * Multi-user accounts that have at least one stored UserWithoutAccount pick a user code first;
     * the result branch for request code 9 then continues to showOrderTypeDialog. All other users
     * go straight to that dialog.
     */
    private void selectUserOrOrderType() {
        RealmResults users = realm.where(UserWithoutAccount.class).findAll();
        if (AppHelper.getCurrentUser().isMultiUserAccount &&
                users != null && users.size() > 0) {
            UserCodeSelectionActivity.startFor(getActivity());
        } else {
            showOrderTypeDialog();
        }
    }

    /**
     * Visibility is read before it changes: closing rotates the arrow to 270 and opening to 90.
     * Opening also scrolls to the top and refreshes, because updateBasketSummary skips the refresh
     * while the panel is closed.
     */
    private void toggleBottomPanel(ViewGroup container, View v) {
        AnalyticsTracker.logAction("openBasketBottomPressed", getPageName());
        TransitionManager.beginDelayedTransition(container, new Rotate());

        v.setRotation(basketBottomPanel.getVisibility() == View.VISIBLE ? 270 : 90);
        if (basketBottomPanel.getVisibility() == View.VISIBLE) {
            basketBottomPanel.setVisibility(View.GONE);
        } else {
            basketBottomPanel.setVisibility(View.VISIBLE);
            basketBottomPanel.scrollTo(0, 0);
            refreshBottomPanel();
        }
    }

    /**
     * Detaches the reused view from any previous dialog, then passes the current discount to
     * setTextTranslationTag before showing it.
     */
    private void showDiscountDialog(View v) {
        if (discountDialogView.getParent() != null) {
            ((ViewGroup) discountDialogView.getParent()).removeView(discountDialogView);
        }
        discountPercentageInput.setTextTranslationTag(String.valueOf(BasketManager.getSalesHeader().discount));
        dialogManager.showInputDialog(discountDialogView);
    }
    /**
     * Closes the dialog without touching the header.
     */
    private void cancelDiscount(View v)
    {
        dialogManager.dismissDialog();
    }
    /**
     * The dialog closes before parsing, so bad input is not asked for again: it becomes 0. Values
     * above 99 are capped, for example 150 gives 99.0. Storing the discount changes the net, so
     * the discount display and the direct-sale state are refreshed afterwards.
     */
    private void applyDiscount(View v)
    {
        dialogManager.dismissDialog();
        double discount;
        if(isParsableDouble(discountPercentageInput.getText().toString()))
        {
            discount=Double.parseDouble(discountPercentageInput.getText().toString());
            if(discount>99) discount=99.0;
        }else discount=0.0;

        discountPercentageButton.setText(String.valueOf(discount));
        BasketManager.updateDiscountPercentage(realm,discount);
        updateDiscountDisplay();
        updateDirectSales();
    }

    /**
     * Accepts whatever Double.parseDouble accepts, including surrounding spaces, "NaN" and
     * "Infinity". An empty string throws NumberFormatException and gives false.
     */
    private static boolean isParsableDouble(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Gives the adapter the fragment's Realm and registers this fragment for its row callbacks.
     */
    private void prepareRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        basketList.setLayoutManager(layoutManager);
        basketAdapter = new SalesLineAdapter(getActivity(), realm);
        basketAdapter.setListener(this);

        basketList.setAdapter(basketAdapter);
    }

    /**
     * Closes the confirm dialog, then merges lines that share items through BasketManager.
     */
    private void confirmMergeLines(View v) {
        dialogManager.dismissDialog();
        BasketManager.mergeLinesWithSameItems();
    }

    /**
     * With one parent line or none there is nothing to merge, so no dialog is shown.
     */
    private void onMergeClicked(View v) {
        AnalyticsTracker.logAction("mergeButtonPressed", getPageName());
        if (BasketManager.getParentLinesSize() <= 1) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogboxMergeLine = inflater.inflate(R.layout.dialogbox_merge_lines, null);

        Button btnOkPark = (Button) dialogboxMergeLine.findViewById(R.id.btnOk);
        Button btnCancelPark = (Button) dialogboxMergeLine.findViewById(R.id.btnCancel);
        TranslationManager.translateButton(btnOkPark);
        TranslationManager.translateButton(btnCancelPark);

        btnOkPark.setOnClickListener(view -> confirmMergeLines(view));

        dialogManager.showView(dialogboxMergeLine);
    }

    /**
     * Moves the basket to the archive through BasketManager, then closes the confirm dialog.
     */
    private void confirmRemoveAll(View v) {
        BasketManager.moveArchiveFromBasket();
        dialogManager.dismissDialog();
    }

    /**
     * Asks for confirmation first; only the OK button gets a handler.
     */
    private void onRemoveAllClicked(View v) {
        AnalyticsTracker.logAction("removeAllItemsButtonPressed", getPageName());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View removeAllView = inflater.inflate(R.layout.dialogbox_basket_deleteall_confirm, null);

        Button btnOkPark = (Button) removeAllView.findViewById(R.id.btnOk);
        Button btnCancelPark = (Button) removeAllView.findViewById(R.id.btnCancel);
        TranslationManager.translateButton(btnOkPark);
        TranslationManager.translateButton(btnCancelPark);

        btnOkPark.setOnClickListener(view -> confirmRemoveAll(view));

        dialogManager.showView(removeAllView);
    }

    /**
     * Does nothing, leaving the dialog open, when the host is not MainActivity. With app type 1
     * and a customer that has ship-to addresses, parking waits for address selection, and its
     * result with "which" 1 parks in onInterceptActivityResult.
     */
    private void confirmParkOrder(View v) {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }

        dialogManager.dismissDialog();

        boolean requiresShipAddressSelection = AppHelper.getAppSetting().appType == 1
                && AppHelper.getCurrentCustomer().shipToAdresses.size() > 0;

        if (requiresShipAddressSelection) {
            // 1: park the order once an address is chosen
            ShipmentAddressSelectionActivity.startFor(1, getActivity());
        } else {
            BasketManager.parkOrder();
        }
    }

    /**
     * Shows the park confirmation; its OK button leads to confirmParkOrder.
     */
    private void onParkOrderClicked(View v) {
        AnalyticsTracker.logAction("parkOrderButtonPressed", getPageName());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogboxCustomerParkDetail = inflater.inflate(R.layout.dialogbox_park_order_confirm, null);

        Button btnOkPark = (Button) dialogboxCustomerParkDetail.findViewById(R.id.btnOk);
        Button btnCancelPark = (Button) dialogboxCustomerParkDetail.findViewById(R.id.btnCancel);
        TranslationManager.translateButton(btnOkPark);
        TranslationManager.translateButton(btnCancelPark);

        btnOkPark.setOnClickListener(view -> confirmParkOrder(view));

        dialogManager.showView(dialogboxCustomerParkDetail);
    }

    /**
     * Started on the activity with request code 3; the result branch reloads the signature unless
     * the result is cancelled.
     */
    private void onSignatureClicked(View v) {
        AnalyticsTracker.logAction("signatureButtonPressed", getPageName());
        Intent intent = new Intent(getActivity(), SignatureActivity.class);
        getActivity().startActivityForResult(intent, 3);
    }

    /**
     * Public. Inside this class it is called from showOrderTypeDialog and onOrderTypeSelected. The
     * header is a Realm object, so both fields change inside a transaction. Afterwards the order
     * either waits for address selection with "which" 0 or is sent at once.
     */
    public void prepareOrder(int orderType, boolean isShowroom) {
        realm.beginTransaction();
        BasketManager.getSalesHeader().quoteType = orderType;
        BasketManager.getSalesHeader().showroomOrder = isShowroom;
        realm.commitTransaction();

        boolean requiresAddressSelection = AppHelper.getAppSetting().appType == 1
                && AppHelper.getCurrentCustomer().shipToAdresses.size() > 0;

        if (requiresAddressSelection) {
            // 0: send the order once an address is chosen
            ShipmentAddressSelectionActivity.startFor(0, getActivity());
        } else {
            sendOrder();
        }
    }

    /**
     * A null image path leaves the current image unchanged. An inSampleSize of 8 decodes at one
     * eighth of the width and height, which is 1/64 of the pixels. If decoding fails, decodeFile
     * returns null and the image is cleared.
     */
    private void loadSignature() {
        String palletePath = AppHelper.getImagePath(BasketManager.getSalesHeader().id);

        if (palletePath == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap signatureImage = BitmapFactory.decodeFile(palletePath, options);

        ImageView imgSignature = bottomPanel.findViewById(R.id.imgSignature);
        imgSignature.setImageBitmap(signatureImage);
    }

    /**
     * Entry positions matter, because onOrderTypeSelected switches on position, not on code. The
     * showroom entry, added only when showroom is enabled, sits at position 2 and carries code
     * "0". With selection disabled, the order is prepared as type 0 and not as a showroom order.
     */
    private void showOrderTypeDialog() {
        if (AppHelper.getAppSetting().orderDocumentTypeSelectionEnabled) {
            ArrayList<ListData> ids = new ArrayList<>();
            ids.add(new ListData(TranslationManager.translate("Transport"), "0"));
            ids.add(new ListData(TranslationManager.translate("SelfPickup"), "1"));

            if (AppHelper.getAppSetting().showRoomEnabled) {
                ids.add(new ListData(TranslationManager.translate("SendOrderShowroom"), "0"));
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View contentView = inflater.inflate(R.layout.dialogbox_listdata, null);
            ListView listView = contentView.findViewById(R.id.listView);

            ListDataAdapter adapter = new ListDataAdapter(getContext(), ids);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                onOrderTypeSelected(adapter, parent, view, position, id);
            });

            dialogManager.showView(contentView);
        } else {
            prepareOrder(0, false);
        }
    }

    /**
     * Stores the entry's code as the session counter (SelfPickup sets 1, showroom sets 0), then
     * acts on position. Positions 0 and 1 prepare orders of those types, and position 2 hands over
     * to presentBarcodeScannerForShowroom.
     */
    private void onOrderTypeSelected(ListDataAdapter adapter, AdapterView<?> parent, View
            view, int position, long id) {
        ListData item = adapter.getItem(position);

        int counterValue = Integer.parseInt(item.code);
        SessionState.getInstance().counter = counterValue;

        dialogManager.dismissDialog();

        switch (position) {
            case 0:
                prepareOrder(0, false);
                break;
            case 1:
                prepareOrder(1, false);
                break;
            case 2:
                presentBarcodeScannerForShowroom();
                break;
        }
    }

    /**
     * Each branch ignores cancelled results. Codes 3, 8 and 9 return after handling. Code 13 shows
     * the response and then also reaches super.onActivityResult, as any other code does.
     */
    @Override
    public void onInterceptActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) { // signature
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }

            loadSignature();

            return;
        } else if (requestCode == 13) { // online order validation
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }

            String resultMessage = data.getStringExtra("responseMessage");
            showOrderResponse(resultMessage);
        } else if (requestCode == 8) { // shipment address selection
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }

            // "which" picks the action matching the number passed to
            // ShipmentAddressSelectionActivity.startFor: 0 sends and 1 parks. A missing extra
            // defaults to 0, and any other value only stores the address.
            final int couterValue = data.getIntExtra("which", 0);
            final String shippingAddressCode = data.getStringExtra("addressCode");

            BasketManager.setShipmentAddressCode(shippingAddressCode);

            switch (couterValue) {
                case 0:
                    sendOrder();
                    break;
                case 1:
                    BasketManager.parkOrder();
                    break;
            }
            return;
        } else if (requestCode == 9) { // user code selection
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            // Stores the chosen user, then continues the send chain at order-type selection.
            String userId = data.getStringExtra("userId");
            BasketManager.setMultiUserId(userId);

            showOrderTypeDialog();

            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refresh order matters. updateDiscountDisplay runs last, so if a discount has pushed the net
     * below a stored direct-sale amount, it resets that amount and runs updateDirectSales again.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBasketSummary();
        updateDirectSales();
        updateDiscountDisplay();
    }
    /**
     * Repeats the refreshes of onResume in the same order.
     */
    @Override
    public void onReceivedBasketUpdated() {
        updateBasketSummary();
        updateDirectSales();
        updateDiscountDisplay();
    }

    /**
     * Receives the view returned by onCreateView. The merge button is an AppCompatImageView in
     * this layout.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        bindActionButtons(v);

        AppCompatImageView appBtnMergeLines = v.findViewById(R.id.btnMergeLines);
        appBtnMergeLines.setOnClickListener(view -> onMergeClicked(view));
    }

    /**
     * Derives the net as gross minus the discount percentage, for example 200 at 10 gives 180. The
     * box is checked only for a direct-sale header whose amount is not above the net. The button
     * then shows a positive amount as is, stays blank for 0, and shows the net for a negative
     * amount such as the -1 marker. Every other case unchecks the box; if it was checked, the
     * listener from onCreateView then stores false with amount 0.
     */
    private void updateDirectSales() {
        double netAmount =  BasketManager.getSalesHeader().grossAmount -
                               BasketManager.getSalesHeader().grossAmount * BasketManager.getSalesHeader().discount / 100;
        if (BasketManager.getSalesHeader().directSalesInvoice) {
            if(BasketManager.getSalesHeader().directSalesAmount<=netAmount) {
                directSaleCheck.setChecked(true);
                if(BasketManager.getSalesHeader().directSalesAmount>0)
                directSalesAmountButton.setText(WHFormatter.moneyFormatDecimal(BigDecimal.valueOf(BasketManager.getSalesHeader().directSalesAmount)));
                else if(BasketManager.getSalesHeader().directSalesAmount==0)
                    directSalesAmountButton.setText("");
                else
                    directSalesAmountButton.setText((WHFormatter.moneyFormatDecimal(BigDecimal.valueOf(netAmount))));

            }else  directSaleCheck.setChecked(false);
                }else directSaleCheck.setChecked(false);

    }
    /**
     * With a discount of 10 on gross 200, netAmountText shows 200, discountedText 20 and
     * discountAmountText 180. A direct-sale amount above the new net, for example 190, is reset to
     * 0 and the direct-sale view is refreshed. A discount of zero or less hides the amount row.
     */
    private void updateDiscountDisplay()
    {
        if(BasketManager.getSalesHeader().discount>0) {
            discountPercentageButton.setText(String.valueOf(BasketManager.getSalesHeader().discount));
            bottomPanel.findViewById(R.id.layoutDiscountAmount).setVisibility(View.VISIBLE);
            double netAmount = BasketManager.getSalesHeader().grossAmount - BasketManager.getSalesHeader().grossAmount * BasketManager.getSalesHeader().discount / 100;
            double discountedAmount = BasketManager.getSalesHeader().grossAmount - netAmount;
            netAmountText.setText(WHFormatter.moneyFormatDecimal(BigDecimal.valueOf(BasketManager.getSalesHeader().grossAmount)));
            discountedText.setText(WHFormatter.moneyFormatDecimal(BigDecimal.valueOf(discountedAmount)));
            discountAmountText.setText(WHFormatter.moneyFormatDecimal(BigDecimal.valueOf(netAmount)));
            if (BasketManager.getSalesHeader().directSalesInvoice)
                if ( BasketManager.getSalesHeader().directSalesAmount > netAmount) {
                    BasketManager.updateDirectSalesData(realm,true,0.0);
                    updateDirectSales();
                }
        } else
            bottomPanel.findViewById(R.id.layoutDiscountAmount).setVisibility(View.GONE);
    }
}
