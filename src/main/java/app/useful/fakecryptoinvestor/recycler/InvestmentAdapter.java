/*
 * Turns a list of Investment records into list rows. onCreateViewHolder inflates a row, and its
 * holder looks up the four text views once. onBindViewHolder then fills them from the record at
 * that position, and a tap on a row hands that record to the registered listener. Every holder
 * shares the list and the listener, so setInvestments replaces the data for all rows at once and
 * redraws them all.
 */
package app.useful.fakecryptoinvestor.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.useful.fakecryptoinvestor.R;
import app.useful.fakecryptoinvestor.room.Investment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InvestmentAdapter extends RecyclerView.Adapter<InvestmentAdapter.InvestmentHolder> {

    /**
     * Starts empty, so the adapter reports zero rows until setInvestments is first called.
     */
    private List<Investment> investments = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored meanwhile.
     */
    private OnItemClickListener listener;
    // Same pattern as the add and details screens.
    private SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy HH:mm", Locale.getDefault());

    @NonNull
    @Override
    public InvestmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.investment_item, parent, false);
        return new InvestmentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InvestmentHolder holder, int position) {
        Investment investment = investments.get(position);
        holder.textViewName.setText(investment.getInvestName());
        // investDate holds epoch milliseconds, and DateFormat.format(Object) reads a Number as
        // milliseconds, so 1000L shows as one second after the epoch in the default time zone.
        holder.textViewDate.setText(sdf.format(investment.getInvestDate()));
        // %,d groups thousands with the French Canadian separator, a space rather than a comma, so
        // 40000 shows as 40 000; the amount below uses the same format.
        holder.textViewCourse.setText(String.format(Locale.CANADA_FRENCH, "%,d", investment.getInvestCourse()));
        holder.textViewAmount.setText(String.format(Locale.CANADA_FRENCH, "%,d", investment.getInvestAmount()));
    }

    @Override
    public int getItemCount() {
        return investments.size();
    }

    /**
     * Keeps the given list itself and redraws every row, since no diff is worked out; the list
     * must not be null, because getItemCount reads its size.
     */
    public void setInvestments(List<Investment> investments) {
        this.investments = investments;
        notifyDataSetChanged();
    }

    public Investment getInvestmentAt(int position) {
        return investments.get(position);
    }

    class InvestmentHolder extends RecyclerView.ViewHolder {
        private TextView textViewName;
        private TextView textViewDate;
        private TextView textViewCourse;
        private TextView textViewAmount;

        InvestmentHolder(View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.text_view_name);
            textViewDate = itemView.findViewById(R.id.text_view_date);
            textViewCourse = itemView.findViewById(R.id.text_view_course);
            textViewAmount = itemView.findViewById(R.id.text_view_amount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the row is being removed or just after the data
                    // changed, and get(-1) would throw.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(investments.get(position));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Investment investment);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
