/*
 * Builds the FAQ list once, in onCreate. Each question is paired with the answer at the same index
 * into a ModelFAQ, and the list is shown by Adapter_FAQ in a vertical RecyclerView. The shared
 * toolbar supplies the title and the back button.
 */
package com.lorrilio.whatsappstickers.design;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.adapter.Adapter_FAQ;
import com.lorrilio.whatsappstickers.databinding.ActivityFaqBinding;
import com.lorrilio.whatsappstickers.model.ModelFAQ;
import com.lorrilio.whatsappstickers.utils.AppUtils;

import java.util.ArrayList;

/**
 * FAQ screen: the questions and answers of R.array.faq_questions / R.array.faq_answers (same
 * order) in a list.
 */
public class FAQActivity extends AppCompatActivity {

    ActivityFaqBinding binding;
    Activity activity;
    ArrayList<ModelFAQ> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; the
        // transparent bar lets the gradient window background show through behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.gradient_home_toolbar);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.setNavigationBarColor(Color.BLACK);
            w.setBackgroundDrawable(background);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_faq);
        activity = this;

        binding.toolbar.tvTitle.setText(getResources().getString(R.string.faq_title));
        binding.toolbar.btnBack.setOnClickListener(this::onBackClicked);

        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        // Stops at the shorter array, so an unpaired question or answer is dropped: 10 questions
        // and 9 answers give 9 rows.
        for (int i = 0; i < questions.length && i < answers.length; i++) {
            arrayList.add(new ModelFAQ(questions[i], answers[i]));
        }
        binding.rvFaq.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the same list object that was filled above.
        binding.rvFaq.setAdapter(new Adapter_FAQ(arrayList, activity));
    }

    private void onBackClicked(View v) {
        // Plays the tap sound, then hands over to the normal back handling.
        AppUtils.playSound(activity, R.raw.button_tap);
        onBackPressed();
    }
}
