/*
 * Shows a list of ChequeRecord entries in a RecyclerView, each row inflated from item_amt with a
 * summary line and an expandable detail section. onCreateViewHolder inflates a row, and
 * AmountViewHolder looks up its child views and toggles the section when the row is clicked.
 * onBindViewHolder fills the texts and restores the open or closed state from the record. The
 * record's checked flag is the shared state: the expand listener writes it and the next bind reads
 * it back, so a re-created row opens the same way it was left.
 */
package ir.jallabex.stock.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import ir.jallabex.stock.model.ChequeRecord;
import ir.jallabex.stock.sinakashi.R;
import ir.jallabex.stock.util.DeviceIdProvider;

import java.util.List;

public class AmountAdapter extends RecyclerView.Adapter<AmountAdapter.AmountViewHolder> {

    /**
     * The caller's list is used directly, not copied, so addItems and clear change the same list
     * the caller holds.
     */
    private final List<ChequeRecord> items;
    /**
     * Both colors are resolved once in the constructor, so each bind only sets a stored int.
     */
    private final int redColor;
    private final int greenColor;

    public AmountAdapter(Activity activity, List<ChequeRecord> items) {
        this.items = items;
        redColor = ContextCompat.getColor(activity, R.color.color_md_red_500);
        greenColor = ContextCompat.getColor(activity, R.color.color_md_green_800);
    }

    @Override
    public AmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // only supplies layout params.
        return new AmountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_amt, parent, false));
    }

    /**
     * Creates a rotation animator for the expand icon.
     */
    public ObjectAnimator createRotationAnimator(final View targetView, final float start, final float end) {
        // Animates the view's rotation in degrees from start to end over 300 ms, with the same
        // interpolator the bind step gives the expandable layout, so the icon turns along with the
        // section.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "rotation", start, end);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(5));

        return animator;
    }

    @Override
    public void onBindViewHolder(final AmountViewHolder holder, int position) {
        final ChequeRecord record = items.get(position);

        // A non-recyclable holder keeps its views and its listener tied to this one record, so
        // RecyclerView creates fresh holders instead of reusing this one.
        holder.setIsRecyclable(false);
        // Since you want the animation to trigger only for the click event expand/collapse.
        // Set the clicked status of the view in the object("ChequeRecord" here), so as to restore it in case it goes out of
        // visibility anf view is reused.

        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(5));
        // The stored flag decides the starting state; a record whose flag was never set shows
        // closed.
        holder.expandableLayout.setExpanded(record.checked);
        // The listener both animates the icon and writes the flag back, so the record, not the
        // view, remembers whether the row is open.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreClose() {
                createRotationAnimator(holder.expandIcon, 180f, 0f).start();
                record.checked = false;
            }

            @Override
            public void onPreOpen() {
                createRotationAnimator(holder.expandIcon, 0f, 180f).start();
                record.checked = true;
            }
        });

        // Sets the final angle directly, without animation, so a rebound row matches its state:
        // checked true gives 180 degrees, false gives 0.
        holder.expandIcon.setRotation(record.checked ? 180f : 0f);

        // remark is passed to formatNumber as stored; debit and credit below are numbers, so they
        // are turned into strings by joining with an empty string first.
        holder.balanceView.setText(DeviceIdProvider.formatNumber(record.remark));
        holder.titleView.setText(record.date);
        holder.numberView.setText(record.rdfCode);
        holder.aboutView.setText(record.about);
        holder.chequeNumberView.setText(record.chequeNo);
        holder.descriptionView.setText(record.description);
        holder.typeView.setText(record.type);

        // Debit is tested first, so a record with both debit and credit above zero shows as a
        // debit in green with the down arrow. Example: debit 500 and credit 0 gives the text
        // formatted from "500" in green.
        if (record.debit > 0) {
            holder.signView.setText("{gmd_arrow_drop_down}");
            holder.amountView.setText(DeviceIdProvider.formatNumber("" + record.debit));
            holder.signView.setTextColor(greenColor);
            holder.amountView.setTextColor(greenColor);
            holder.unitView.setTextColor(greenColor);
            holder.stateView.setText("واریز");
        } else if (record.credit > 0) {
            holder.signView.setText("{gmd_arrow_drop_up}");
            holder.amountView.setText(DeviceIdProvider.formatNumber("" + record.credit));
            holder.signView.setTextColor(redColor);
            holder.amountView.setTextColor(redColor);
            holder.unitView.setTextColor(redColor);
            holder.stateView.setText("برداشت");
        } else {
            // Neither amount is positive, so the amount texts are blanked and the record's type
            // takes the place of the state label.
            holder.signView.setText("");
            holder.amountView.setText("");
            holder.signView.setText("");
            holder.unitView.setText("");
            holder.stateView.setText(record.type);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends to the backing list without notifying the RecyclerView; the caller has to call a
     * notify method for new rows to appear.
     */
    public void addItems(List<ChequeRecord> items) {
        this.items.addAll(items);
    }

    /**
     * Empties the backing list, which is also the caller's list; like addItems it sends no change
     * notification.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Finds each child view once by id when the row is created, so binding never searches the view
     * tree again.
     */
    public static class AmountViewHolder extends RecyclerView.ViewHolder {

        public ExpandableLinearLayout expandableLayout;
        TextView titleView;
        TextView balanceView;
        TextView amountView;
        TextView signView;
        TextView unitView;
        TextView stateView;
        View expandIcon;
        TextView numberView;
        TextView aboutView;
        TextView chequeNumberView;
        TextView descriptionView;
        TextView typeView;

        public AmountViewHolder(View view) {
            super(view);
            expandableLayout = view.findViewById(R.id.expandableLayout);
            titleView = view.findViewById(uk.co.chrisjenx.calligraphy.R.id.title);
            balanceView = view.findViewById(R.id.mande);
            amountView = view.findViewById(R.id.amount);
            signView = view.findViewById(R.id.amount_sign);
            unitView = view.findViewById(R.id.amount_unit);
            stateView = view.findViewById(R.id.amount_state);
            expandIcon = view.findViewById(R.id.expand_icon);
            numberView = view.findViewById(R.id.amt_number);
            aboutView = view.findViewById(R.id.amt_about);
            chequeNumberView = view.findViewById(R.id.amt_chkno);
            descriptionView = view.findViewById(R.id.amt_desc);
            typeView = view.findViewById(R.id.amt_type);


            // Set listeners.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The null check covers a row layout without that id; otherwise a click opens
                    // or closes the section, which fires the listener set in onBindViewHolder.
                    if (expandableLayout != null) {
                        expandableLayout.toggle();
                    }
                }
            });
        }
    }

}
