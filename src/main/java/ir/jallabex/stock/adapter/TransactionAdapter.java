/*
 * Shows a list of TradeRecord entries in a RecyclerView, each row inflated from item_trans with a
 * summary line and an expandable detail section holding a number and a price. onCreateViewHolder
 * inflates a row, TransactionViewHolder finds its views and toggles the section on a row click,
 * and onBindViewHolder fills the texts and restores the open state. Each record's checked flag
 * carries that state between binds: the expand listener sets it and the bind reads it. Unlike the
 * debit-first order of a cheque row, credit is tested before debit here.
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

import ir.jallabex.stock.model.TradeRecord;
import ir.jallabex.stock.sinakashi.R;
import ir.jallabex.stock.util.DeviceIdProvider;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    /**
     * Holds the caller's own list, not a copy, so changes made through addItems or clear are seen
     * by the caller too.
     */
    private final List<TradeRecord> items;
    /**
     * Colors are read from resources once in the constructor and reused on every bind.
     */
    private final int redColor;
    private final int greenColor;

    public TransactionAdapter(Activity activity, List<TradeRecord> items) {
        this.items = items;
        redColor = ContextCompat.getColor(activity, R.color.color_md_red_500);
        greenColor = ContextCompat.getColor(activity, R.color.color_md_green_800);
    }

    @Override
    public TransactionAdapter.TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // gives layout params.
        return new TransactionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trans, parent, false));
    }

    /**
     * Creates a rotation animator for the expand icon.
     */
    public ObjectAnimator createRotationAnimator(final View targetView, final float start, final float end) {
        // Rotates the view from start to end degrees over 300 ms, using the same interpolator the
        // bind step sets on the expandable layout.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "rotation", start, end);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(5));

        return animator;
    }

    @Override
    public void onBindViewHolder(final TransactionViewHolder holder, int position) {
        final TradeRecord record = items.get(position);

        // Marking the holder non-recyclable keeps each row's views and listener bound to one
        // record, so scrolling creates new holders instead of reusing this one.
        holder.setIsRecyclable(false);
        // Since you want the animation to trigger only for the click event expand/collapse.
        // Set the clicked status of the view in the object("TradeRecord" here), so as to restore it in case it goes out of
        // visibility anf view is reused.

        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(5));
        // The section starts open or closed from the stored flag; a record never expanded shows
        // closed.
        holder.expandableLayout.setExpanded(record.checked);
        // Writing the flag inside the listener keeps the state in the record, so it survives the
        // row being re-created.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreClose() {
                // As the section starts closing, the icon turns from 180 back to 0 degrees;
                // opening reverses this.
                createRotationAnimator(holder.expandIcon, 180f, 0f).start();
                record.checked = false;
            }

            @Override
            public void onPreOpen() {
                createRotationAnimator(holder.expandIcon, 0f, 180f).start();
                record.checked = true;
            }
        });

        // Sets the resting angle with no animation so the icon matches the restored state: 180
        // degrees when checked, 0 otherwise.
        holder.expandIcon.setRotation(record.checked ? 180f : 0f);

        holder.balanceView.setText(DeviceIdProvider.formatNumber(record.remark));
        holder.titleView.setText(record.date);
        holder.numberView.setText(record.rdfCode);
        // price is shown as stored, without formatNumber, while the amounts below are formatted.
        holder.priceView.setText(record.price);

        // Credit is tested first, so a record with both amounts above zero shows as a credit in
        // green with the down arrow. Example: credit 0 and debit 1200 skips this branch and shows
        // text formatted from "1200" in red.
        if (record.credit > 0) {
            holder.signView.setText("{gmd_arrow_drop_down}");
            holder.amountView.setText(DeviceIdProvider.formatNumber("" + record.credit));
            holder.signView.setTextColor(greenColor);
            holder.amountView.setTextColor(greenColor);
            holder.unitView.setTextColor(greenColor);
            holder.stateView.setText("خرید");
        } else if (record.debit > 0) {
            holder.signView.setText("{gmd_arrow_drop_up}");
            holder.amountView.setText(DeviceIdProvider.formatNumber("" + record.debit));
            holder.signView.setTextColor(redColor);
            holder.amountView.setTextColor(redColor);
            holder.unitView.setTextColor(redColor);
            holder.stateView.setText("فروش");
        } else {
            // With no positive amount the sign, amount and unit texts are blanked and the record's
            // type is shown as the state.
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
     * Appends without notifying the RecyclerView; the caller must trigger a notify call for the
     * rows to refresh.
     */
    public void addItems(List<TradeRecord> items) {
        this.items.addAll(items);
    }

    /**
     * Empties the shared backing list and sends no change notification.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Looks up each child view once when the row is created so binds reuse the stored references.
     */
    public static class TransactionViewHolder extends RecyclerView.ViewHolder {

        public ExpandableLinearLayout expandableLayout;
        TextView titleView;
        TextView balanceView;
        TextView amountView;
        TextView signView;
        TextView unitView;
        TextView stateView;
        View expandIcon;
        TextView numberView;
        TextView priceView;

        public TransactionViewHolder(View view) {
            super(view);
            expandableLayout = view.findViewById(R.id.expandableLayout);
            titleView = view.findViewById(uk.co.chrisjenx.calligraphy.R.id.title);
            balanceView = view.findViewById(R.id.mande);
            amountView = view.findViewById(R.id.amount);
            signView = view.findViewById(R.id.amount_sign);
            unitView = view.findViewById(R.id.amount_unit);
            stateView = view.findViewById(R.id.amount_state);
            expandIcon = view.findViewById(R.id.expand_icon);
            numberView = view.findViewById(R.id.trans_number);
            priceView = view.findViewById(R.id.trans_price);

            // Set listeners.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Guards against a row layout lacking the expandable layout id; otherwise the
                    // click toggles the section and fires the listener set during binding.
                    if (expandableLayout != null) {
                        expandableLayout.toggle();
                    }
                }
            });
        }
    }

}
