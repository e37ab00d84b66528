/*
 * Shows the text part of one month's report: the report passed in the "item" extra is sent as a
 * details query, and the response fills three text blocks with its sleep, brain and pressure
 * paragraphs. Responses arrive by EventBus on the main thread; failures show a message and the
 * no-data view, and a missing user or error code 9001 calls doLogin.
 */
package com.jaldelin.isleep.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.report.month.MonthReport;
import com.jaldelin.isleep.event.report.MonthReportDetailsEvent;
import com.jaldelin.isleep.function.report.MonthReportDetailsFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonthReportActivity extends BaseActivity {

    private MonthReport report;
    private TextView sleep;
    private TextView brain;
    private TextView pressure;
    private View waitLayout;
    private View wait;
    private View nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_month);

        // The report passed by MonthFragment; doQuery reads its user id and time range, so the
        // activity relies on this extra being present.
        report = (MonthReport) getIntent().getSerializableExtra("item");

        sleep = (TextView) findViewById(R.id.sleep);
        brain = (TextView) findViewById(R.id.brain);
        pressure = (TextView) findViewById(R.id.pressure);

        waitLayout = findViewById(R.id.wait);
        wait = waitLayout.findViewById(R.id.wait);
        nodata = findViewById(R.id.nodata);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Registered before the query so the response event is received; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        doQuery();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void doQuery() {

        // Without a logged-in user no query is sent and doLogin is called instead.
        User user = Constants.getCurrentUser(this);

        if (user == null) {
            doLogin();
        } else {
            MonthReportDetailsFunction fun = new MonthReportDetailsFunction();
            fun.doQuery(user.getToken(), report.getUserid(), report.getStarttime(), report.getEndtime());
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonthReportDetails(MonthReportDetailsEvent event) {
        if (event.isError()) {

            // 9001: login required
            if (event.getErrorCode() == 9001) {
                doLogin();
            } else {
                showMessage(event.getErrorMessage());
            }

            // Each failure path hides the loading view and shows no-data, so the screen never
            // stays on a spinner.
            wait.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);

        } else if (event.isTimeOut()) {

            showMessage(R.string.error_timeout);

            wait.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);

        } else if (event.isException()) {

            showMessage(R.string.error_exception);

            wait.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);

        } else {

            // Each section is cleared first, then every string is appended followed by a blank
            // line, so paragraphs stay separated and a re-delivered event does not duplicate the
            // text.
            sleep.setText("");
            for (String str : event.getSleep()) {
                sleep.append(str + "\n\n");
            }

            brain.setText("");
            for (String str : event.getBrain()) {
                brain.append(str + "\n\n");
            }

            pressure.setText("");
            for (String str : event.getPressure()) {
                pressure.append(str + "\n\n");
            }


            // The whole overlay is hidden only on success, uncovering the text.
            nodata.setVisibility(View.GONE);
            wait.setVisibility(View.GONE);
            waitLayout.setVisibility(View.GONE);
        }

    }


}
