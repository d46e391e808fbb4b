/*
 * Shows the about-us text and contact details fetched from the API. onCreate sets the layout,
 * builds the toolbar and attaches a StateLayout to the content panel before starting the request,
 * because loadAboutUs moves that layout to its loading state at once. The request's callbacks then
 * switch it to the failure state with the server message, or fill the DocumentView and switch it
 * to content. The StateLayout retry button comes back through onClick to loadAboutUs. onResume
 * closes the screen whenever the App instance reports it is not ready.
 */
package ir.jallabex.stock.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.bluejamesbond.text.DocumentView;

import ir.jallabex.stock.application.App;
import ir.jallabex.stock.model.ContactInfo;
import ir.jallabex.stock.network.ApiCallback;
import ir.jallabex.stock.network.ApiClient;
import ir.jallabex.stock.network.ApiResponse;
import ir.jallabex.stock.sinakashi.R;
import ir.jallabex.stock.toolbar.MainToolbar;
import ir.jallabex.stock.util.ActivityUtils;
import ir.jallabex.stock.widget.StateLayout;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    private StateLayout stateView;

    private DocumentView aboutText;


    private void setupActionBar() {
        MainToolbar toolbar= new MainToolbar(this);
        toolbar.setTitle(R.string.title_about_us);
        toolbar.setRefreshVisible(false);
    }

    private void initViews() {
        stateView = new StateLayout();
        stateView.attach(this, R.id.content_panel);
        stateView.setOnTryClickListener(this);
        aboutText = findViewById(R.id.text1);
    }

    /**
     * Callbacks run after the request returns, when the activity may already be finishing, so each
     * checks this before touching any view.
     */
    private boolean isActivityAlive() {
        return ActivityUtils.isActivityAlive(this);
    }


    private void loadAboutUs() {
        // loading state
        stateView.setState(StateLayout.STATE_LOADING);

        ApiClient.getInstance().getService().getAboutUs().enqueue(new ApiCallback<ContactInfo>() {

            @Override
            protected void onLoadingChanged(boolean success) {

            }

            @Override
            protected void onApiError(ApiResponse response) {
                if (!isActivityAlive())
                    return;
                stateView.setMessage(response.message);
                // error state
                stateView.setState(StateLayout.STATE_FAIL);
            }

            @Override
            protected void onSuccess(ContactInfo info) {
                if (!isActivityAlive())
                    return;
                showInfo(info);
                // content state
                stateView.setState(StateLayout.STATE_SHOW);
            }
        });
    }

    /**
     * Builds one text: the body, then titled sections for address, email, phones and faxes, each
     * followed by a blank line and dropped when null or empty; for example tels of "1" and "2"
     * become a heading line and then "1, 2".
     */
    private void showInfo(ContactInfo info) {
        aboutText.setText(info.text + "\n\n" + (info.address != null && !info.address.isEmpty() ? "آدرس:\n" + info.address + "\n\n" : "")
                                        + (info.email != null && !info.email.isEmpty() ? "ایمیل:\n" + info.email + "\n\n" : "")
                                        + ((info.tels != null && info.tels.length > 0) ? "تلفن:\n" + TextUtils.join(", ", info.tels) + "\n\n" : "")
                                        + ((info.faxes != null && info.faxes.length > 0) ?  "فکس:\n" + TextUtils.join(", ", info.faxes) + "\n\n" : ""));
    }


    /**
     * Wraps the base context with Calligraphy so its font handling applies to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Only the StateLayout retry button is handled, and it repeats the whole request, including
     * the loading state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == stateView.getTryButtonId()) {
            //try clicked
            loadAboutUs();
        }

    }

    /**
     * initViews must run before loadAboutUs, which uses stateView immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setupActionBar();
        initViews();
        loadAboutUs();

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!App.getInstance().isReady()) {
            finish();
        }
    }

}
