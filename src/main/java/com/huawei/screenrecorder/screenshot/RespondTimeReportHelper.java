/*
 * Collects the timestamps of one recording session and reports three derived durations once the
 * preview appears. Callers set the start-click time, the start-response time and the stop-click
 * time on the shared instance, then call reportRespondTime. That method computes how long starting
 * took, how long recording ran and how long stopping took, and sends them as JSON through HiViewEx
 * or Reporter depending on the SDK level. The timestamps are held in AtomicLong fields and cleared
 * to 0 after each report.
 */
package com.huawei.screenrecorder.screenshot;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.app.HiEventEx;
import com.huawei.android.app.HiViewEx;
import com.huawei.android.os.BuildEx;
import com.huawei.bd.Reporter;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Help to report the respond time of record function
 */

public class RespondTimeReportHelper {

    /**
     * Event id for the Reporter path, used when BuildEx.VERSION.EMUI_SDK_INT is below 25;
     * HIDEP_EVENT_ID is used on the HiViewEx path.
     */
    static final int BD_EVENT_ID = 15;
    static final int HIDEP_EVENT_ID = 990090015;

    static final String TAG = "RespondTimeReportHelper";

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static RespondTimeReportHelper instance = new RespondTimeReportHelper();

    public static final String RECORD_START_TIME = "RECORD_START_TIME";

    public static final String START_RESPOND_TIME = "START_RESPOND_TIME";

    public static final String RECORD_DURATION = "RECORD_DURATION";

    public static final String STOP_RESPOND_TIME = "STOP_RESPOND_TIME";

    /**
     * A value of 0 marks a timestamp as unset; each duration is computed only when both of its
     * timestamps are non-zero.
     */
    private AtomicLong recordStartTime = new AtomicLong(0);

    private AtomicLong startRespondTime = new AtomicLong(0);

    private AtomicLong recordStopTime = new AtomicLong(0);

    private AtomicLong viewShowTime = new AtomicLong(0);

    /**
     * The durations are not reset after a report. Each one is overwritten only when its pair of
     * timestamps passes the check, and otherwise it keeps the value from an earlier report.
     */
    private long startRespondDuration = 0;

    private long stopRespondDuration = 0;

    private long recordDuration = 0;

    private RespondTimeReportHelper() {

    }

    public static RespondTimeReportHelper getInstance() {
        return instance;
    }

    /**
     * Set the start record button click time
     *
     * @param recordStartTime the system time of start button click
     */
    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime.set(recordStartTime);
    }

    /**
     * Set the time of start record success
     *
     * @param startRespondTime the system time of start Respond
     */
    public void setStartRespondTime(long startRespondTime) {
        this.startRespondTime.set(startRespondTime);
    }

    /**
     * Set the stop button click time
     *
     * @param recordStopTime the system time of stop record
     */
    public void setRecordStopTime(long recordStopTime) {
        this.recordStopTime.set(recordStopTime);
    }

    /**
     * Set the time of preview success and report the respond times
     *
     * @param context the application context
     * @param viewShowTime the system time of preview view shown
     */
    public void reportRespondTime(Context context, long viewShowTime) {
        if(context == null){
            HwLog.logError(TAG,"setViewShowTime context is null");
            return;
        }
        this.viewShowTime.set(viewShowTime);
        // The order check keeps durations from going negative when timestamps are stale or out of
        // order. Example: start click 1000, start response 1300, stop click 6300 and preview 6500
        // give startRespondDuration 300, recordDuration 5000 and stopRespondDuration 200.
        if (this.recordStopTime.get() != 0 && this.startRespondTime.get() != 0 &&
                this.recordStopTime.get() >= this.startRespondTime.get()) {
            this.recordDuration = this.recordStopTime.get() - this.startRespondTime.get();
        }
        if (this.startRespondTime.get() != 0 && this.recordStartTime.get() != 0 &&
                this.startRespondTime.get() >= this.recordStartTime.get()) {
            this.startRespondDuration = this.startRespondTime.get() - this.recordStartTime.get();
        }
        // The stop duration runs from the stop click to the preview time passed into this call.
        if (this.viewShowTime.get() != 0 && this.recordStopTime.get() != 0 &&
                this.viewShowTime.get() >= this.recordStopTime.get()) {
            this.stopRespondDuration = this.viewShowTime.get() - recordStopTime.get();
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RECORD_START_TIME, this.recordStartTime);
            jsonObject.put(START_RESPOND_TIME, this.startRespondDuration);
            jsonObject.put(RECORD_DURATION, this.recordDuration);
            jsonObject.put(STOP_RESPOND_TIME, this.stopRespondDuration);
            String jsonMsg = jsonObject.toString();
            // SDK level 25 or later reports through HiViewEx with the app info attached; older
            // levels send the JSON string through Reporter.
            if (BuildEx.VERSION.EMUI_SDK_INT >= 25) {
                HiEventEx hiEvent = TextUtils.isEmpty(jsonMsg) ?
                        new HiEventEx(HIDEP_EVENT_ID) :
                        HiViewEx.byJson(HIDEP_EVENT_ID, jsonMsg);
                HiViewEx.report(hiEvent.putAppInfo(context));
            } else {
                Reporter.e(context, BD_EVENT_ID, jsonMsg);
            }
        } catch (JSONException e) {
            HwLog.logError(TAG, "reportRespond catch JSONException !");
        }
        // Clearing runs even after a JSONException, so the next session starts with every
        // timestamp unset.
        recordStartTime.set(0);
        startRespondTime.set(0);
        recordStopTime.set(0);
        this.viewShowTime.set(0);
    }

}
