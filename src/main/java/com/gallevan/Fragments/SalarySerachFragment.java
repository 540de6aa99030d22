package com.gallevan.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

/**
 * The dashboard's "SALARIES" page. The job title and place are typed in the dashboard's own
 * search bar, so the page only explains the search; a reload with a title or a place opens
 * SalaryDeatilActivity for them.
 */
public class SalarySerachFragment extends Fragment implements Job_DashBoardFragment.ReloadDataWithFiler {

    TextView startingText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_salary_search, container, false);
        startingText = rootView.findViewById(R.id.salary_starting_text);
        startingText.setTypeface(AppUtils.custom_font_MontserratMedium);
        return rootView;
    }

    /**
     * With neither a title nor a place the page just stays shown. The dashboard may call this
     * before the page is attached (salary deep links), so its activity is used then.
     */
    @Override
    public void onReloadRequest(String key, String place) {
        String title = key == null ? "" : key;
        String where = place == null ? "" : place;
        if (title.equals("") && where.equals("")) {
            return;
        }
        Activity activity = getActivity() != null ? getActivity() : Job_DashBoardFragment.mActivity;
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SalaryDeatilActivity.class);
        intent.putExtra("SALARY_TITLE", title);
        intent.putExtra("SALARY_WHERE", where);
        intent.putExtra("SALARY_SEO", "");
        activity.startActivity(intent);
    }
}
