/*
 * Holds an Output together with an int position and an on/off flag. The constructor routes all
 * three values through the setters, so any check added to a setter also applies at construction.
 */
package com.ixtero.eldes.model;

public class ControlOutputAction {

    private Output mOutput;
    private int mPosition;
    private boolean mEnable;

    public ControlOutputAction(Output output, int position, boolean enable) {
        this.setOutput(output);
        this.setPosition(position);
        this.setEnable(enable);
    }

    public boolean getEnable() {
        return mEnable;
    }

    public Output getOutput() {
        return mOutput;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public void setOutput(Output output) {
        this.mOutput = output;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
}
