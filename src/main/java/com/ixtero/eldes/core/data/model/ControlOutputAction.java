/*
 * Mutable holder pairing an Output with an int position and an enable flag; the constructor
 * assigns all three through the public setters, and each can be changed afterwards.
 */
package com.ixtero.eldes.core.data.model;

public class ControlOutputAction {

    private boolean mEnable;
    private Output  mOutput;
    private int     mPosition;

    public ControlOutputAction(Output output, int position, boolean enable) {
        setOutput(output);
        setPosition(position);
        setEnable(enable);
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
        mEnable = enable;
    }

    public void setOutput(Output output) {
        mOutput = output;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
