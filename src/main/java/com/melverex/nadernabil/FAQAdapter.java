/*
 * Binds a list of FAQ entries to faq_item rows for a RecyclerView. Each row gets its question and
 * answer texts. The language flag given at construction sets both the row's layout direction and
 * the direction of the two texts. The list is kept as given and read on every bind and count, and
 * the flag cannot change after construction.
 */
package com.melverex.nadernabil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists the FAQs as question over answer, right-to-left when they are Arabic.
 */
public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {

    private final List<FAQ> faqs;
    private final boolean isArabic;

    public FAQAdapter(List<FAQ> faqs, boolean isArabic) {
        this.faqs = faqs;
        this.isArabic = isArabic;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FAQ faq = faqs.get(position);
        holder.question.setText(faq.getQuestion());
        holder.answer.setText(faq.getAnswer());
        // Direction is set on every bind, not only when a holder is created, because RecyclerView
        // reuses holders. The row and both texts get RTL when isArabic is true and LTR otherwise.
        int direction = isArabic ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        int textDirection = isArabic ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
        holder.itemView.setLayoutDirection(direction);
        holder.question.setTextDirection(textDirection);
        holder.answer.setTextDirection(textDirection);
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView question;
        public TextView answer;

        public ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
        }
    }
}
