/*
 * Loads the shareholder profile from the server and writes each field into its own TextView.
 * onCreateView inflates, and onActivityCreated finds the views and starts the first load. Retry
 * and refresh reload it, and so does onResume once after the edit screen was opened. A click
 * handler routes the buttons to a password dialog, the about screen, or the editor, which receives
 * the last loaded profile. The password dialog checks its three inputs locally and sends only
 * valid ones, showing progress until the server answers.
 */
package ir.jallabex.stock.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pnikosis.materialishprogress.ProgressWheel;

import ir.jallabex.stock.activities.AboutUsActivity;
import ir.jallabex.stock.activities.EditUserActivity;
import ir.jallabex.stock.network.ApiCallback;
import ir.jallabex.stock.network.ApiClient;
import ir.jallabex.stock.network.ApiResponse;
import ir.jallabex.stock.model.ShareholderProfile;
import ir.jallabex.stock.sinakashi.R;
import ir.jallabex.stock.util.DeviceIdProvider;
import ir.jallabex.stock.util.FragmentUtils;
import ir.jallabex.stock.util.StringUtils;
import ir.jallabex.stock.widget.StateLayout;

/**
 * Shows the shareholder profile from getStockInfo. It also opens password change, the about
 * screen and profile editing.
 */
public class UserInfoFragment extends Fragment
        implements View.OnClickListener, Refreshable {

    private View rootView;
    private StateLayout stateLayout;

    /**
     * Assigned in initViews and filled in showProfile. Using them before initViews runs would
     * throw NullPointerException.
     */
    private TextView stockCodeView, nameView, familyView,
            stockCountView, balanceView,
            idCodeView, birthplaceView, fatherView,
            nationalCodeView,
            agentView, telView, mobileView, addressView,
            emailView, postalCodeView, accNoView, shebaView;
    private TextView ostanView, cityView, bankView, branchView;

    /**
     * The last profile shown. It stays null until a load succeeds, and until then the edit button
     * does nothing.
     */
    private ShareholderProfile stockholderInfo = null;

    /**
     * Set when the editor is opened and consumed by onResume, so the profile is fetched again
     * exactly once on return.
     */
    private boolean needsReload = false;

    /**
     * Copies every profile field into its view and then records the profile. The record is made
     * last, so the editor can only get a profile that has been fully shown.
     */
    private void showProfile(ShareholderProfile profile) {
        stockCountView.setText(profile.stockRemark);
        // A fixed unit suffix is appended to the formatted amount.
        balanceView.setText(DeviceIdProvider.formatNumber(profile.amountRemark) + " \u0631\u064a\u0627\u0644");
        stockCodeView.setText(profile.stockCode);
        nameView.setText(profile.firstName);
        familyView.setText(profile.lastName);
        idCodeView.setText(profile.idNo);
        nationalCodeView.setText(profile.nationalCode);
        fatherView.setText(profile.fatherName);
        birthplaceView.setText(profile.birthPlace);
        agentView.setText(profile.agentName);
        telView.setText(profile.tel);
        mobileView.setText(profile.mobile);
        addressView.setText(profile.address);
        emailView.setText(profile.email);
        postalCodeView.setText(profile.postalCode);
        accNoView.setText(profile.accountNumber);
        shebaView.setText(profile.sheba);
        ostanView.setText(profile.provinceText);
        cityView.setText(profile.cityName);
        bankView.setText(profile.bankName);
        // Four cases. Both branch name and code blank gives empty text. Only the code, e.g. 12,
        // gives the fixed prefix followed by 12. Only the name, e.g. X, gives X. Both give X
        // followed by the prefix and code in parentheses.
        if (StringUtils.isBlank(profile.branchName)) {
            if (StringUtils.isBlank(profile.branchCode))
                branchView.setText("");
            else
                branchView.setText("\u06a9\u062f " + profile.branchCode);
        } else if (StringUtils.isBlank(profile.branchCode))
            branchView.setText(profile.branchName);
        else
            branchView.setText(profile.branchName + " (\u06a9\u062f " + profile.branchCode + ")");

        this.stockholderInfo = profile;
    }

    /**
     * Must run after onCreateView, because every view is looked up in rootView. The
     * change-password, about and edit buttons all use this fragment as their listener, and onClick
     * tells them apart by id.
     */
    private void initViews() {
        stateLayout = new StateLayout();
        stateLayout.attach(getActivity(), R.id.content_panel);
        stateLayout.setRefreshable(this);

        stockCountView = rootView.findViewById(R.id.user_info_stockcount);
        balanceView = rootView.findViewById(R.id.user_info_mande);
        stockCodeView = rootView.findViewById(R.id.user_info_stockcode);
        nameView = rootView.findViewById(R.id.user_info_name);
        familyView = rootView.findViewById(R.id.user_info_family);
        idCodeView = rootView.findViewById(R.id.user_info_id_code);
        nationalCodeView = rootView.findViewById(R.id.user_info_national_code);
        fatherView = rootView.findViewById(R.id.user_info_father);
        birthplaceView = rootView.findViewById(R.id.user_info_birthplace);
        agentView = rootView.findViewById(R.id.user_info_agent);
        telView = rootView.findViewById(R.id.user_info_tel);
        mobileView = rootView.findViewById(R.id.user_info_mobile);
        addressView = rootView.findViewById(R.id.user_info_address);
        emailView = rootView.findViewById(R.id.user_info_email);
        postalCodeView = rootView.findViewById(R.id.user_info_postalcode);
        accNoView = rootView.findViewById(R.id.user_info_accno);
        shebaView = rootView.findViewById(R.id.user_info_sheba);
        ostanView = rootView.findViewById(R.id.user_info_ostan);
        cityView = rootView.findViewById(R.id.user_info_city);
        bankView = rootView.findViewById(R.id.user_info_bank);
        branchView = rootView.findViewById(R.id.user_info_branch);

        rootView.findViewById(R.id.user_info_changepass).setOnClickListener(this);
        rootView.findViewById(R.id.user_info_about).setOnClickListener(this);
        rootView.findViewById(R.id.user_info_edit).setOnClickListener(this);
    }

    private boolean isAttached() {
        return FragmentUtils.isFragmentAlive(this);
    }

    /**
     * Always sends the request, with no needsLoad check. The state moves to loading first, then to
     * fail with the server message or to show after showProfile.
     */
    private void loadData() {
        // STATE_LOADING is set before the request. The callbacks then set STATE_FAIL with the server
        // message, or STATE_SHOW after the profile is shown.
        stateLayout.setState(StateLayout.STATE_LOADING);
        ApiClient.getInstance().getService()
                .getStockInfo()
                .enqueue(new ApiCallback<ShareholderProfile>() {
                    @Override
                    protected void onApiError(ApiResponse r) {
                        if (!isAttached())
                            return;
                        stateLayout.setMessage(r.message);
                        stateLayout.setState(StateLayout.STATE_FAIL);
                    }

                    @Override
                    protected void onSuccess(ShareholderProfile profile) {
                        // Ignores a response that arrives after the fragment is gone, so
                        // showProfile never touches stale views.
                        if (!isAttached())
                            return;
                        showProfile(profile);
                        stateLayout.setState(StateLayout.STATE_SHOW);
                    }

                    @Override
                    protected void onLoadingChanged(boolean success) {
                    }
                });
    }

    private boolean isLoggedIn() {
        return true;
    }

    public UserInfoFragment() {
        // Required empty public constructor
    }


    public static UserInfoFragment newInstance() {
        UserInfoFragment fragment = new UserInfoFragment();
        return fragment;
    }

    /**
     * Builds the dialog, widens it, masks its inputs, and wires cancel and ok. On ok, each field
     * is validated, and the request is sent only if all checks pass.
     */
    private void showChangePasswordDialog() {
        final Dialog dlg = new Dialog(getActivity());
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_change_password);
        dlg.setTitle(null);
        dlg.show();

        // The current attributes are copied first, so only the width and height change. This is
        // done after show so that a window is available, and getWindow can still return null.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        Window window = dlg.getWindow();
        if (window != null) {
            wmlp.copyFrom(window.getAttributes());
            wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wmlp);
        }

        final TextInputLayout txtCurrentPass = dlg.findViewById(R.id.password_current);
        // Masks the typed characters of each password field.
        txtCurrentPass.getEditText().setTransformationMethod(
                new PasswordTransformationMethod());

        final TextInputLayout txtPass = dlg.findViewById(R.id.password_new);
        txtPass.getEditText().setTransformationMethod(
                new PasswordTransformationMethod());

        final TextInputLayout txtPass2 = dlg.findViewById(R.id.password_new_repeat);
        txtPass2.getEditText().setTransformationMethod(
                new PasswordTransformationMethod());

        final ProgressWheel progress = dlg.findViewById(R.id.progress);
        final TextView errorView = dlg.findViewById(R.id.error);
        final View actionPanel = dlg.findViewById(R.id.action_panel);
        final View contentPanel = dlg.findViewById(R.id.content_panel);

        dlg.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        dlg.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so a value made only of spaces counts as empty.
                String currentPass = txtCurrentPass.getEditText().getText().toString().trim();
                String pass = txtPass.getEditText().getText().toString().trim();
                String pass2 = txtPass2.getEditText().getText().toString().trim();
                // Each field is checked on its own so that all errors show at once. Any failing
                // check clears this flag.
                boolean passwordOk = true;

                if (currentPass.isEmpty()) {
                    txtCurrentPass.setErrorEnabled(true);
                    txtCurrentPass.setError("\u0644\u0637\u0641\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    passwordOk = false;
                } else {
                    // Clears a message left from an earlier failed attempt.
                    txtCurrentPass.setErrorEnabled(false);
                    txtCurrentPass.setError(null);
                }

                if (pass.isEmpty()) {
                    txtPass.setErrorEnabled(true);
                    txtPass.setError("\u0644\u0637\u0641\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    passwordOk = false;
                } else {
                    txtPass.setErrorEnabled(false);
                    txtPass.setError(null);
                }

                if (pass2.isEmpty()) {
                    txtPass2.setErrorEnabled(true);
                    txtPass2.setError("\u0644\u0637\u0641\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    passwordOk = false;
                } else if (!pass.equals(pass2)) {
                    txtPass2.setErrorEnabled(true);
                    txtPass2.setError("\u062a\u06a9\u0631\u0627\u0631 \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a.");
                    passwordOk = false;
                } else {
                    txtPass2.setErrorEnabled(false);
                    txtPass2.setError(null);
                }

                if (passwordOk) {
                    // Hides the buttons and disables the content while the request runs, so it
                    // cannot be submitted twice.
                    actionPanel.setVisibility(View.GONE);
                    contentPanel.setEnabled(false);
                    progress.setVisibility(View.VISIBLE);
                    progress.spin();
                    errorView.setText("");

                    ApiClient.getInstance().getService()
                            .updatePassword(currentPass, pass)
                            .enqueue(new ApiCallback<Void>() {
                                @Override
                                protected void onApiError(ApiResponse r) {
                                    if (!isAttached())
                                        return;

                                    // Restores the controls and shows the server message, so the
                                    // user can correct the input and try again.
                                    actionPanel.setVisibility(View.VISIBLE);
                                    contentPanel.setEnabled(true);
                                    progress.setVisibility(View.GONE);
                                    progress.stopSpinning();
                                    errorView.setText(r.message);
                                }

                                @Override
                                protected void onSuccess(Void v) {
                                    if (!isAttached())
                                        return;

                                    Toast.makeText(
                                            getActivity(),
                                            "\u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f",
                                            Toast.LENGTH_SHORT
                                    ).show();

                                    // Closed only on success. On failure the dialog stays open
                                    // with its inputs kept.
                                    dlg.dismiss();
                                }

                                @Override
                                protected void onLoadingChanged(boolean success) {
                                }
                            });

                }
            }
        });
    }

    @Override
    public void refresh() {
        loadData();
    }

    public void attachContext(Context context) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isLoggedIn()) {
            return;
        }

        initViews();
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachContext(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    /**
     * Dispatches by view id: retry reloads, change-password opens the dialog, about opens
     * AboutUsActivity, and edit opens EditUserActivity.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == stateLayout.getTryButtonId()) {
            loadData();
        } else if (id == R.id.user_info_changepass) {
            showChangePasswordDialog();
        } else if (id == R.id.user_info_about) {
            Intent i = new Intent(getActivity(), AboutUsActivity.class);
            startActivity(i);
        } else if (id == R.id.user_info_edit) {
            // Nothing is loaded yet, so there is no profile to edit.
            if (stockholderInfo == null)
                return;
            needsReload = true;
            Intent i = new Intent(getActivity(), EditUserActivity.class);
            // Passes the last shown profile under the key user.
            i.putExtra("user", stockholderInfo);
            startActivity(i);
        }
    }

    /**
     * Inflated without attaching, because the framework adds it to container. rootView then serves
     * every lookup in initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_stockholder, container, false);
        return rootView;
    }

    /**
     * Also runs on the first show, but the flag is false then, so only a return from the editor
     * triggers the extra load. The flag is cleared before loading so that later resumes do not
     * repeat it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (needsReload) {
            needsReload = false;
            loadData();
        }
    }

}
