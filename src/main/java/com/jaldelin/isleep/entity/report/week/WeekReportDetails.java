/*
 * Carries one week's summary, made of numeric sleep measures plus text assessments and proposals,
 * each settable on its own with no checks between them. Every string field starts empty and every
 * number starts at zero. A field the caller never sets therefore reads as an empty string or 0
 * rather than null, and a zero cannot be told apart from a value that was never filled in.
 */
package com.jaldelin.isleep.entity.report.week;

import java.io.Serializable;

public class WeekReportDetails implements Serializable {

    private String psychologyproposal = "";//String    心理评估建议
    private double sleepDegree = 0;//睡眠品质
    private String sleepsuggest = "";//String    睡觉状态评估
    private String brainsassessment = "";//String    脑力状态评估

    /**
     * Its getter and setter are named getsStartTime and setsStartTime, following the field's
     * lowercase s prefix, and this class fixes no unit for it.
     */
    private double sStartTime = 0;//睡眠起始时间
    private String brainsProposal = "";//String    脑力状态提议
    private String psychologyassessment = "";//String    心理评估
    private double sleepSpeed = 0;//double    睡觉速度
    /**
     * These numeric fields accept any double, including negatives, NaN or infinities, because the
     * setters store whatever they are given.
     */
    private double sleepTotalTime = 0;//double    总睡眠

    private double deepTime = 0;//double  深睡时长

    public String getPsychologyproposal() {
        return psychologyproposal;
    }

    public void setPsychologyproposal(String psychologyproposal) {
        this.psychologyproposal = psychologyproposal;
    }

    public double getSleepDegree() {
        return sleepDegree;
    }

    public void setSleepDegree(double sleepDegree) {
        this.sleepDegree = sleepDegree;
    }

    public String getSleepsuggest() {
        return sleepsuggest;
    }

    public void setSleepsuggest(String sleepsuggest) {
        this.sleepsuggest = sleepsuggest;
    }

    public String getBrainsassessment() {
        return brainsassessment;
    }

    public void setBrainsassessment(String brainsassessment) {
        this.brainsassessment = brainsassessment;
    }

    public double getsStartTime() {
        return sStartTime;
    }

    public void setsStartTime(double sStartTime) {
        this.sStartTime = sStartTime;
    }

    public String getBrainsProposal() {
        return brainsProposal;
    }

    public void setBrainsProposal(String brainsProposal) {
        this.brainsProposal = brainsProposal;
    }

    public String getPsychologyassessment() {
        return psychologyassessment;
    }

    public void setPsychologyassessment(String psychologyassessment) {
        this.psychologyassessment = psychologyassessment;
    }

    public double getSleepSpeed() {
        return sleepSpeed;
    }

    public void setSleepSpeed(double sleepSpeed) {
        this.sleepSpeed = sleepSpeed;
    }

    public double getSleepTotalTime() {
        return sleepTotalTime;
    }

    public void setSleepTotalTime(double sleepTotalTime) {
        this.sleepTotalTime = sleepTotalTime;
    }

    public double getDeepTime() {
        return deepTime;
    }

    public void setDeepTime(double deepTime) {
        this.deepTime = deepTime;
    }


}
