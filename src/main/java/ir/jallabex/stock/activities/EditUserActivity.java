/*
 * Lets the user edit a shareholder profile passed in the intent and send it to the API. onCreate
 * reads the profile, and initViews prefills every field from it. Province, city and bank fields
 * cannot be typed into; they open list pickers whose lists are fetched once and cached in fields,
 * and the picked Item is kept in the field's tag. City depends on province, so picking a province
 * clears the cached cities and the city field. onEditClicked validates every field, requires a
 * bank, asks for confirmation and then sends the trimmed values and picked ids.
 */
package ir.jallabex.stock.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ir.jallabex.stock.application.App;
import ir.jallabex.stock.contract.Item;
import ir.jallabex.stock.model.BankItem;
import ir.jallabex.stock.model.IdName;
import ir.jallabex.stock.model.NamedItem;
import ir.jallabex.stock.model.ShareholderProfile;
import ir.jallabex.stock.network.ApiCallback;
import ir.jallabex.stock.network.ApiClient;
import ir.jallabex.stock.network.ApiResponse;
import ir.jallabex.stock.sinakashi.R;
import ir.jallabex.stock.toolbar.MainToolbar;
import ir.jallabex.stock.widget.MessageDialog;
import ir.jallabex.stock.widget.WaitingDialog;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EditUserActivity extends AppCompatActivity {

    /**
     * Each layout wraps one profile field; validateField reads and marks its EditText, and for
     * province, city and bank that EditText's tag also holds the picked Item.
     */
    private TextInputLayout telLayout;
    private TextInputLayout mobileLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout postalCodeLayout;
    private TextInputLayout accountNumberLayout;
    private TextInputLayout shebaLayout;
    private TextInputLayout provinceLayout;
    private TextInputLayout cityLayout;
    private TextInputLayout bankLayout;
    private TextInputLayout branchLayout;
    private TextInputLayout branchCodeLayout;

    private EditUserActivity activity = this;
    /**
     * Profile received under the "user" extra; it is only read, to prefill the form.
     */
    private ShareholderProfile userInfo;

    /**
     * Lookup lists cached after a successful load; null means not loaded, so the next opening of
     * that picker fetches again. An empty answer is also stored as null.
     */
    private List<BankItem> banks = null;
    private List<NamedItem> provinces = null;
    /**
     * Cached for one province only; showPicker clears it when a province is picked so the next
     * city picker fetches the new province's cities.
     */
    private List<IdName> cities = null;
    /**
     * Only one waiting dialog is referenced at a time; showProgress replaces it and hideProgress
     * dismisses it.
     */
    private WaitingDialog progressDialog =null;
    /**
     * First failing field in validation order and its hint, reset at the start of each
     * onEditClicked and used to focus it and name it in the error toast.
     */
    private EditText firstInvalidField = null;
    private String firstInvalidHint = null;



    /**
     * Outcome of one field check: whether it passed, plus the trimmed text that is later sent to
     * the server.
     */
    class ValidationResult {

        public boolean valid;
        public String text;
    }


    /**
     * Trims the text; empty passes only when not required, whatever minLength is, and otherwise
     * the length must lie between minLength and maxLength inclusive. It sets or clears the layout
     * error to match. Example: mobile (required, 11 to 11) holding "0912" has length 4 and gets
     * the minimum-length error, while an empty address (optional, 30 to 512) passes.
     */
    private ValidationResult validateField (TextInputLayout layout, boolean required, int minLength, int maxLength) {

        ValidationResult result = new ValidationResult();
        result.text = layout.getEditText().getText().toString().trim();
        if (result.text.isEmpty()) {
            if (!required) {
                result.valid = true;
                layout.setErrorEnabled(false);
                layout.setError(null);
            }
            else {
                result.valid = false;
                layout.setErrorEnabled(true);
                layout.setError(getString(R.string.my_message_validation_is_required));
            }
        }
        else if (result.text.length() < minLength) {
            result.valid = false;
            layout.setErrorEnabled(true);
            layout.setError("حداقل باید " + minLength + " کاراکتر باشد");

        }
        else if (result.text.length() > maxLength) {
            result.valid = false;
            layout.setErrorEnabled(true);
            layout.setError("حداکثر باید " + maxLength + " کاراکتر باشد");
        }
        else {
            result.valid = true;
            layout.setErrorEnabled(false);
            layout.setError(null);
        }

        // Only the first failure since the reset is kept, so focus goes to the earliest checked
        // field rather than the last one.
        if (!result.valid && this.firstInvalidField == null) {
            this.firstInvalidField = layout.getEditText();
            this.firstInvalidHint  = layout.getHint().toString();
        }

        return result;
    }

    private void setupActionBar() {
        MainToolbar toolbar = new MainToolbar(this);

        toolbar.setRefreshVisible(false);
        toolbar.setTitle(R.string.title_user_edit);
    }


    /**
     * Fetches only when no cities are cached; the cache does not record which province it came
     * from, which is why picking a province clears it.
     */
    private void loadCities(int provinceId, final TextView view, final String title) {
        if (this.cities == null) {
            showProgress();
            ApiClient.getInstance().getService().getCityList(provinceId).enqueue(new ApiCallback<List<IdName>>() {
                @Override
                protected void onLoadingChanged(boolean success) {

                }

                @Override
                protected void onApiError(ApiResponse response) {
                    if (!isActivityAlive())
                        return;

                    // Clearing the cache on failure makes the next tap on the city field try
                    // again.
                    cities = null;
                    Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show();
                    hideProgress();
                }

                @Override
                protected void onSuccess(List<IdName> list) {
                    if (!isActivityAlive())
                        return;

                    // The picker gets the list as received, while an empty list is cached as null
                    // so it is fetched again next time.
                    cities = (list != null && list.size() <= 0) ? null : list;
                    hideProgress();
                    showPicker(view, title, list);
                }
            });
        }
        else {
            showPicker(view, title, this.cities);
        }
    }


    private void showBankPicker(final TextView view) {
        loadBanks(view, getString(R.string.my_message_select_bank));
    }


    /**
     * Same pattern as loadCities: fetch once with a waiting dialog, cache non-empty results,
     * otherwise reuse the cached list.
     */
    private void loadBanks(final TextView view, final String title) {
        if (this.banks == null) {
            showProgress();
            ApiClient.getInstance().getService().getBankList().enqueue(new ApiCallback<List<BankItem>>() {
                @Override
                protected void onLoadingChanged(boolean success) {

                }

                @Override
                protected void onApiError(ApiResponse response) {
                    if (!isActivityAlive())
                        return;

                    Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show();
                    hideProgress();
                }

                @Override
                protected void onSuccess(List<BankItem> list) {
                    if (!isActivityAlive())
                        return;

                    banks = (list != null && list.size() <= 0) ? null : list;
                    hideProgress();
                    showPicker(view, title, list);
                }
            });
        }
        else {
            showPicker(view, title, this.banks);
        }
    }


    /**
     * Rows are filled by ArrayAdapter from each item's toString, while the picked item's getName
     * goes into the field. The field text is only for display; its tag keeps the Item whose id
     * onEditClicked submits.
     */
    private void showPicker(final TextView view, String title, final List<? extends Item> items) {
        android.support.v7.app.AlertDialog.Builder bld = new android.support.v7.app.AlertDialog.Builder(this);
        bld.setTitle(title);
        bld.setIcon(0);

        View dlgView = getLayoutInflater().inflate(R.layout.item_combo_title, null);
        ((TextView)dlgView.findViewById(uk.co.chrisjenx.calligraphy.R.id.title)).setText(title);
        bld.setCustomTitle(dlgView);
        bld.setAdapter(new ArrayAdapter(this, R.layout.item_combo, uk.co.chrisjenx.calligraphy.R.id.title, items),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Item it = items.get(which);
                        view.setText(it.getName());
                        view.setTag(it);
                        // Provinces are loaded as NamedItem, so picking one invalidates the cached
                        // cities and empties the city field and its tag, keeping the city in step
                        // with the new province.
                        if (it instanceof NamedItem) {
                            cities = null;
                            cityLayout.getEditText().setText("");
                            cityLayout.getEditText().setTag(null);
                        }
                        dialog.dismiss();
                    }
                }
        );
        android.support.v7.app.AlertDialog dlg = bld.create();
        dlg.getListView().setHorizontalScrollBarEnabled(false);
        dlg.getListView().setVerticalScrollBarEnabled(false);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.show();

    }


    /**
     * The province tag is null when the profile had no province id above zero and none has been
     * picked; without it there is no id to load cities for, so a toast asks for the province
     * first.
     */
    private void showCityPicker(final TextView view) {
        if (provinceLayout.getEditText().getTag() instanceof Item) {
            loadCities(((Item) provinceLayout.getEditText().getTag()).getId(),
                    view,
                    getString(R.string.my_message_select_city));
        }
        else {
            Toast.makeText(activity, getString(R.string.my_message_select_ostan_first), Toast.LENGTH_LONG).show();
        }
    }


    private void loadProvinces(final TextView view, final String title) {
        if (this.provinces == null) {
            showProgress();
            ApiClient.getInstance().getService().getTownList().enqueue(new ApiCallback<List<NamedItem>>() {
                @Override
                protected void onLoadingChanged(boolean success) {

                }

                @Override
                protected void onApiError(ApiResponse response) {
                    if (!isActivityAlive())
                        return;

                    Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show();
                    hideProgress();
                }

                @Override
                protected void onSuccess(List<NamedItem> list) {
                    if (!isActivityAlive())
                        return;

                    provinces = (list != null && list.size()<=0) ? null : list;
                    hideProgress();
                    showPicker(view, title, list);
                }
            });
        }
        else {
            showPicker(view, title, this.provinces);
        }
    }



    private void showProvincePicker(final TextView view) {
        loadProvinces(view, getString(R.string.my_message_select_ostan));
    }


    /**
     * Dereferences userInfo throughout, so it may only run after readUserFromIntent has succeeded.
     */
    private void initViews() {

        telLayout = findViewById(R.id.user_info_tel);
        mobileLayout = findViewById(R.id.user_info_mobile);
        addressLayout = findViewById(R.id.user_info_address);
        emailLayout = findViewById(R.id.user_info_email);
        postalCodeLayout = findViewById(R.id.user_info_postalcode);
        accountNumberLayout = findViewById(R.id.user_info_accno);
        shebaLayout = findViewById(R.id.user_info_sheba);
        provinceLayout = findViewById(R.id.user_info_ostan);
        cityLayout = findViewById(R.id.user_info_city);
        bankLayout = findViewById(R.id.user_info_bank);
        branchLayout = findViewById(R.id.user_info_branch);
        branchCodeLayout = findViewById(R.id.user_info_branch_code);


        telLayout.getEditText().setText(this.userInfo.tel);
        mobileLayout.getEditText().setText(this.userInfo.mobile);
        addressLayout.getEditText().setText(this.userInfo.address);
        emailLayout.getEditText().setText(this.userInfo.email);
        postalCodeLayout.getEditText().setText(this.userInfo.postalCode);
        accountNumberLayout.getEditText().setText(this.userInfo.accountNumber);
        // The IR prefix is removed for editing and added back on submit, so validation checks only
        // the 24 characters after it; a stored IR plus 24 digits shows as those 24 digits.
        shebaLayout.getEditText().setText(this.userInfo.sheba != null ? this.userInfo.sheba.replace("IR","") : "");
        branchLayout.getEditText().setText(this.userInfo.branchName);
        branchCodeLayout.getEditText().setText(this.userInfo.branchCode);


        provinceLayout.getEditText().setText(this.userInfo.provinceText);
        // Ids of zero or less mean nothing was chosen and leave the tag null, which onEditClicked
        // reads as id 0.
        provinceLayout.getEditText().setTag(this.userInfo.provinceId <= 0 ? null : new NamedItem(this.userInfo.provinceId, this.userInfo.provinceText));
        // Without a key listener the keyboard cannot change the text, so the value only changes
        // through the picker. The focus listener opens the picker on the tap that focuses the
        // field, the click listener on later taps while it stays focused.
        provinceLayout.getEditText().setKeyListener(null);
        provinceLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showProvincePicker((TextView) v);
                } else {
                    // Losing focus dismisses any waiting dialog still shown from a load.
                    hideProgress();
                }
            }
        });
        provinceLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProvincePicker((TextView) v);
            }
        });


        cityLayout.getEditText().setText(this.userInfo.cityName);
        // City uses IdName as its tag type, so showPicker's NamedItem check does not clear the
        // city when a city itself is picked.
        cityLayout.getEditText().setTag(this.userInfo.cityId <= 0 ? null : new IdName(this.userInfo.cityId, this.userInfo.cityName));
        cityLayout.getEditText().setKeyListener(null);
        cityLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCityPicker((TextView) v);
                } else {
                    hideProgress();
                }
            }
        });
        cityLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPicker((TextView) v);
            }
        });



        bankLayout.getEditText().setText(this.userInfo.bankName);
        // Bank tag follows the same rule as province and city; a null tag makes onEditClicked
        // report the bank as required.
        bankLayout.getEditText().setTag(this.userInfo.bankId <= 0 ? null : new BankItem(this.userInfo.bankId, this.userInfo.bankName));
        bankLayout.getEditText().setKeyListener(null);
        bankLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showBankPicker((TextView) v);
                }
                else {
                    hideProgress();
                }
            }
        });
        bankLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankPicker((TextView) v);
            }
        });


    }

    /**
     * isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
     */
    private boolean isActivityAlive() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            return !isFinishing();
        else
            return !isFinishing() && !isDestroyed();
    }


    /**
     * Returns true only when a ShareholderProfile is found under "user". A missing extra returns
     * false; a failed cast finishes the activity and also returns false.
     */
    private boolean readUserFromIntent() {
        try {
            this.userInfo = (ShareholderProfile) getIntent().getSerializableExtra("user");
            if (this.userInfo != null)
                return true;
        }
        catch (Throwable t) {
            finish();
        }

        return false;
    }


    /**
     * Any previous dialog is dismissed first so an earlier one is never left on screen once its
     * reference is replaced.
     */
    private void showProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = new WaitingDialog(this);
        progressDialog.show();
    }


    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);

        // The form cannot be filled without a profile, so the screen closes before setupActionBar
        // and initViews run.
        if (!readUserFromIntent()) {
            finish();
            return;
        }

        setupActionBar();
        initViews();

    }


    /**
     * Validates every text field, requires a picked bank, then asks for confirmation before
     * sending updateProfile.
     */
    public void onEditClicked(View view) {

        this.firstInvalidField = null;
        this.firstInvalidHint = null;

        ValidationResult telResult = validateField(telLayout, false, 0, 128);
        // Each outcome is combined as valid && result so validateField still runs for every field
        // after a failure, and all errors show at once.
        boolean result = telResult.valid;

        ValidationResult mobileResult = validateField(mobileLayout, true, 11, 11);
        result = mobileResult.valid && result;

        ValidationResult addressResult = validateField(addressLayout, false, 30, 512);
        result = addressResult.valid && result;

        ValidationResult emailResult = validateField(emailLayout, false, 5, 255);
        result = emailResult.valid && result;

        ValidationResult postalCodeResult = validateField(postalCodeLayout, false, 10, 10);
        result = postalCodeResult.valid && result;

        ValidationResult accountNumberResult = validateField(accountNumberLayout, false, 1, 25);
        result = accountNumberResult.valid && result;

        ValidationResult shebaResult =  validateField(shebaLayout, false, 24, 24);
        result = shebaResult.valid && result;

        ValidationResult branchNameResult =  validateField(branchLayout, false, 1, 128);
        result = branchNameResult.valid && result;

        ValidationResult branchCodeResult =  validateField(branchCodeLayout, false, 1, 25);
        result = branchCodeResult.valid && result;

        // Ids come from the picker tags; 0 means nothing picked and is sent as is for province and
        // city.
        int cityId = 0;
        int provinceId = 0;
        int bankId = 0;

        if (cityLayout.getEditText().getTag() instanceof  Item)
                cityId = ((Item)cityLayout.getEditText().getTag()).getId();

        if (provinceLayout.getEditText().getTag() instanceof  Item)
                provinceId = ((Item)provinceLayout.getEditText().getTag()).getId();

        if (bankLayout.getEditText().getTag() instanceof  Item)
            bankId = ((Item)bankLayout.getEditText().getTag()).getId();

        // Bank is the only required picker. Its error does not set firstInvalidField, so when it
        // is the sole failure nothing gets focus and the generic toast is shown.
        if (bankId <= 0) {
            result = false;
            this.bankLayout.setErrorEnabled(true);
            this.bankLayout.setError(getString(R.string.my_message_validation_is_required));
        }
        else {
            this.bankLayout.setErrorEnabled(false);
            this.bankLayout.setError(null);
        }


        // Focuses the first invalid field and names it by its hint when one was recorded.
        if (!result) {
            if (this.firstInvalidField != null) {
                this.firstInvalidField.requestFocus();
            }
            if (this.firstInvalidHint != null)
                Toast.makeText(this.activity,"مقدار فیلد \"" + this.firstInvalidHint + "\" معتبر نمی باشد", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this.activity,"مقادیر برخی فیلدها معتبر نمی باشد", Toast.LENGTH_LONG).show();

            return;
        }

        MessageDialog.DialogBuilder dialogBuilder= MessageDialog.create(this);
        dialogBuilder.setTitle("ویرایش اطلاعات");
        dialogBuilder.setMessage("آیا شما مطمئن هستید؟");
        // Final copies let the confirmation listener capture the ids.
        final int cityIdCpy = cityId;
        final int provinceIdCpy = provinceId;
        final int bankIdCpy = bankId;

        dialogBuilder.setPositiveAction(new MessageDialog.DialogButtonListener() {
            @Override
            public void onAction(MessageDialog dialog, View item) {

                final WaitingDialog waitingDialog = new WaitingDialog(activity);
                waitingDialog.show();

                // Sends the trimmed texts kept from validation; an empty sheba is sent empty,
                // otherwise the IR prefix removed in initViews is restored.
                ApiClient.getInstance().getService().updateProfile(
                        mobileResult.text,
                        telResult.text,
                        emailResult.text,
                        addressResult.text,
                        provinceIdCpy,
                        cityIdCpy,
                        postalCodeResult.text,
                        bankIdCpy,
                        accountNumberResult.text,
                        branchNameResult.text,
                        branchCodeResult.text,
                        shebaResult.text.isEmpty() ? "" : "IR" + shebaResult.text
                ).enqueue(new ApiCallback<Void>() {
                    @Override
                    protected void onLoadingChanged(boolean success) {
                        // This callback dismisses the waiting dialog and closes the screen when it
                        // reports success; the result toasts come from onApiError and onSuccess.
                        waitingDialog.dismiss();
                        if (success) {
                            finish();
                        }
                    }

                    @Override
                    protected void onApiError(ApiResponse response) {
                        Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(Void result) {
                        Toast.makeText(activity, R.string.my_message_success_edit, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        dialogBuilder.setNegativeAction(new MessageDialog.DialogButtonListener() {
            @Override
            public void onAction(MessageDialog dialog, View item) {
                // Cancelling only closes the confirmation; the form keeps its values for another
                // attempt.
                dialog.dismiss();
            }
        });
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.build().show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The screen is closed whenever the App instance reports it is not ready, including on
        // return from the background.
        if (!App.getInstance().isReady()) {
            finish();
        }
    }

}
