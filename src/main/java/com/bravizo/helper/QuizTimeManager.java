/*
 * Polls the quiz start time every 15 minutes and passes each valid response to registered
 * listeners. runService cancels any pending countdown and enqueues a GetQuizStartUTCTime request.
 * Its completion callback notifies listeners when the response is valid. Then, valid or not, it
 * starts a 900000 ms countdown whose finish calls runService again. The singleton returned by
 * instance owns the countdown, while the listener list is static and created by the first
 * register.
 */
package com.bravizo.helper;

import android.os.CountDownTimer;

import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.bravizo.request_response.GetQuizStartUTCTime;
import com.bravizo.request_response.GetQuizStartUTCTimeResponse;

import java.util.ArrayList;

public class QuizTimeManager {
    private static QuizTimeManager quizTimeManager;
    private MyCountDownTimer timer;
    private static ArrayList<OnTimerFinish> listeners;

    private QuizTimeManager() {

    }

    public static QuizTimeManager instance() {
        if (quizTimeManager == null) {
            quizTimeManager = new QuizTimeManager();
        }
        return quizTimeManager;
    }

    public void runService() {
        // Cancelling first drops any pending countdown, so a direct call restarts the cycle from
        // now.
        if (timer != null) timer.cancel();
        ServiceManager.instance().enqueue(new GetQuizStartUTCTime(), getQuizListner);

    }

    private ServiceManager.ServiceListener getQuizListner = new ServiceManager.ServiceListener() {
        @Override
        public void onComplete(Response response) {
            if (response.isValid()) {
                GetQuizStartUTCTimeResponse quizRes = (GetQuizStartUTCTimeResponse) response;
                sendNotification(quizRes);
            }
            // 900000 ms is 15 minutes; the tick interval equals the total, so the timer's only
            // work happens in onFinish.
            timer = new MyCountDownTimer(900000, 900000);
            timer.start();
        }
    };

    public static void register(OnTimerFinish listener) {
        if (listeners == null) listeners = new ArrayList<>();
        // Listeners that are already present by equals are not added twice.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void unRegister(OnTimerFinish listener) {
        if (listeners != null) listeners.remove(listener);
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            runService();
        }
    }

    private void sendNotification(GetQuizStartUTCTimeResponse response){
        for(OnTimerFinish listener:listeners){
            listener.getQuizStartData(response);
        }
    }

    public interface OnTimerFinish {
        void getQuizStartData(GetQuizStartUTCTimeResponse response);
    }
}
