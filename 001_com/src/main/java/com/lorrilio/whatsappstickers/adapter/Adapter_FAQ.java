/*
 * Shows a list of FAQ entries, parsing each question and answer string as HTML so that markup in
 * the text is rendered as styled text. Each row is rebound in full from the list entry at its
 * position.
 */
package com.lorrilio.whatsappstickers.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.databinding.RowLayoutFaqBinding;
import com.lorrilio.whatsappstickers.model.ModelFAQ;
import com.lorrilio.whatsappstickers.utils.AppPrefs;

import java.util.ArrayList;

public class Adapter_FAQ extends RecyclerView.Adapter<Adapter_FAQ.FAQViewHolder> {


    /**
     * Stored by reference; this adapter does not notify changes itself, so edits to the list need
     * a notify call from the caller.
     */
    private ArrayList<ModelFAQ> arrayList;
    private Activity context;
    private int selectedPos = -1;

    public Adapter_FAQ(ArrayList<ModelFAQ> arrayList, Activity context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    private void playSound(int resId) {
        if (AppPrefs.isSoundOn(context)) {
            MediaPlayer shootMP = MediaPlayer.create(context, resId);
            try {
                if (shootMP.isPlaying()) {

                    shootMP.stop();
                    shootMP.release();
                    shootMP = MediaPlayer.create(context, resId);
                    shootMP.start();

                } else {
                    shootMP.start();

                }
                shootMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FAQViewHolder holder, int position) {

        // On API 24 and above the flag form is used, where compact mode separates block elements
        // with single line breaks. Older versions fall back to the one-argument form, since the
        // flag overload does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.mBinding.tvFaqQuestion.setText(Html.fromHtml(arrayList.get(position).getFaqQuestion(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.mBinding.tvFaqQuestion.setText(Html.fromHtml(arrayList.get(position).getFaqQuestion()));
        }
        // The same version split is repeated for the answer, so both texts are parsed the same
        // way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.mBinding.tvFaqAnswer.setText(Html.fromHtml(arrayList.get(position).getFaqAnswer(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.mBinding.tvFaqAnswer.setText(Html.fromHtml(arrayList.get(position).getFaqAnswer()));
        }
    }

    @NonNull
    @Override
    public FAQViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so every FAQ row inflates the same layout.
        RowLayoutFaqBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.row_layout_faq, parent, false);
        return new FAQViewHolder(mBinding);
    }

    class FAQViewHolder extends RecyclerView.ViewHolder {
        RowLayoutFaqBinding mBinding;

        FAQViewHolder(@NonNull RowLayoutFaqBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }
}
