/*
 * Renders one automation output as a list row and turns taps on its switch, pulse button or fault
 * icon into calls on the adapter's client objects. bind fills in the icon, name, fault marker,
 * spinner and control state from the Output model. For pulse outputs, bind also advances a chain
 * of size animations on the pulse button. A pulse tap only marks the Output as loading and
 * clicked; the command is sent on the next bind, and later binds run the grow, shrink and reset
 * stages. The Output's loading, wasLoading, pulsing, wasClicked and wasError flags carry that
 * progress from one bind to the next, so bind must run before any tap is handled.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.model.Output;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import java.lang.ref.WeakReference;

public class OutputViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in the constructor through the binding class, which throws if an
     * id is missing from the row layout.
     */
    @BindView(R.id.r_output_iv_icon) ImageView ivIcon;
    @BindView(R.id.r_output_iv_fault) ImageView ivFault;
    @BindView(R.id.r_output_tv_name) TextView tvName;
    @BindView(R.id.r_output_iv_loading) ImageView ivLoading;
    @BindView(R.id.r_output_v_state_switch) View vStateSwitch;
    @BindView(R.id.r_output_v_state_pulse) View vStatePulse;

    private final Context context;
    /**
     * Rotation supplied by the creator and started on ivLoading whenever the row shows loading.
     */
    private final RotateAnimation loadingAnimation;
    /**
     * Weak references do not keep the clients alive. When clientRef is cleared, taps show a
     * general error toast; when the swipe client is gone, state taps are ignored.
     */
    private final WeakReference<IAutomationAdapterClient> clientRef;
    private final WeakReference<IAutomationAdapterViewHoldersClient> viewHoldersClientRef;

    /**
     * Set by bind. The click handlers and the pulse animations read and change this Output, so a
     * row must be bound before its controls are tapped.
     */
    private Output output = null;

    /**
     * Pulse button diameters in pixels. The animations move between them in this order: 1 to 2
     * when the command is sent, 2 to 3 on success, 3 back to 2, then 2 to 1 to reset.
     */
    private int pulseSize1;
    private int pulseSize2;
    private int pulseSize3;

    /**
     * Background of the pulse button, whose colour fade is run forward during grow and reversed
     * during reset. The layout must give that view a TransitionDrawable, or the constructor's cast
     * throws.
     */
    private TransitionDrawable pulseTransition;

    OutputViewHolder(View v,
                     RotateAnimation loadingAnimation,
                     WeakReference<IAutomationAdapterClient> clientRef,
                     IAutomationAdapterViewHoldersClient viewHoldersClient) {
        super(v);
        // Binding comes first so the listeners and the background lookup below work on non-null
        // view fields.
        ButterKnife.bind(this, v);
        this.context = v.getContext();
        this.loadingAnimation = loadingAnimation;
        this.clientRef = clientRef;
        // A null client leaves the reference null, which handleStateClick treats as a pending row.
        this.viewHoldersClientRef = (viewHoldersClient != null) ? new WeakReference<>(viewHoldersClient) : null;

        vStateSwitch.setOnClickListener(this);
        vStatePulse.setOnClickListener(this);
        ivFault.setOnClickListener(this);

        pulseSize1 = context.getResources().getDimensionPixelSize(R.dimen.default_pulse_size_1);
        pulseSize2 = context.getResources().getDimensionPixelSize(R.dimen.default_pulse_size_2);
        pulseSize3 = context.getResources().getDimensionPixelSize(R.dimen.default_pulse_size_3);

        pulseTransition = (TransitionDrawable) vStatePulse.getBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Exceptions thrown by the client are logged and not passed back into the click
            // dispatch.
            case R.id.r_output_iv_fault:
                IAutomationAdapterClient client = null;
                if (clientRef != null) {
                    client = clientRef.get();
                }

                if (client != null) {
                    try {
                        client.onOutputSelected(output);
                    } catch (Exception e) {
                        ExceptionsPrinter.getInstance().logException(e);
                    }
                } else {
                    // Reached when the client reference has been cleared.
                    Toast.makeText(context, context.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.r_output_v_state_switch:
            // Both controls share one handler; the output type decides whether the tap is a pulse
            // or a switch toggle.
            case R.id.r_output_v_state_pulse:
                handleStateClick(v, output.isPulse());
                break;
        }
    }

    /**
     * Third stage of a successful pulse: shrinks the button from pulseSize3 to pulseSize2 over
     * 1000 ms, then chains into animatePulseReset with the colour fade reversed.
     */
    private void animatePulseShrink(final Output output) {
        ValueAnimator pulseHideAnimator = ValueAnimator.ofInt(pulseSize3, pulseSize2);
        // Width and height take the same animated value so the button stays square, and
        // setLayoutParams is needed for each new size to be laid out.
        pulseHideAnimator.addUpdateListener(animation -> {
            int currentWidth = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = vStatePulse.getLayoutParams();
            lp.width = currentWidth;
            lp.height = currentWidth;
            vStatePulse.setLayoutParams(lp);
        });
        pulseHideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //no action
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatePulseReset(output, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //no action
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //no action
            }
        });
        pulseHideAnimator.setDuration(1000);
        pulseHideAnimator.start();
    }

    @SuppressLint("ObsoleteSdkInt")
    void bind(Output output, int position) {
        this.output = output;
        // Tags hold the bound position, which handleStateClick later passes to the client and to
        // onNoInternetConnection.
        vStateSwitch.setTag(position);
        vStatePulse.setTag(position);
        ivFault.setTag(position);

        // Only ICON_0, ICON_1 and ICON_3 have their own drawables; a null or any other icon name
        // keeps the custom icon.
        int iconResourceId = R.drawable.ic_va_output_custom;
        if (output.getIconName() != null) {
            switch (output.getIconName()) {
                case "ICON_0":
                    iconResourceId = R.drawable.ic_va_output_ventilation;
                    break;
                case "ICON_1":
                    iconResourceId = R.drawable.ic_va_output_solar;
                    break;
                case "ICON_3":
                    iconResourceId = R.drawable.ic_va_output_lightning;
                    break;
            }
        }
        ivIcon.setImageDrawable(ContextCompat.getDrawable(context, iconResourceId));

        // A null fault counts as no fault, and a null or empty name shows a dash.
        if (output.getFault() != null && output.getFault()) {
            ivFault.setVisibility(View.VISIBLE);
        } else {
            ivFault.setVisibility(View.GONE);
        }

        if (output.getName() != null && output.getName().length() > 0) {
            tvName.setText(output.getName());
        } else {
            tvName.setText(context.getString(R.string.dash));
        }

        boolean outputIsPulse = output.isPulse();
        boolean stateWasLoading = output.getWasLoading(); //remembers last loading state; needed for pulse outputs
        //shows loading indicator if loading state is active or if item was loading before refresh
        if (output.getLoading() || (outputIsPulse && stateWasLoading)) {
            // The spinner is started only when it was hidden, so repeated binds of a loading row
            // do not restart the rotation.
            if (ivLoading.getVisibility() != View.VISIBLE) {
                ivLoading.setVisibility(View.VISIBLE);
                ivLoading.startAnimation(loadingAnimation);
            }
            // Both controls stay disabled while a command is in flight, so a second tap cannot
            // send another one.
            vStateSwitch.setEnabled(false);
            vStatePulse.setEnabled(false);
        } else {
            ivLoading.setVisibility(View.GONE);
            ivLoading.clearAnimation();
            vStateSwitch.setEnabled(true);

            //pulse button stays disabled while the output is pulsing
            if (output.getPulsing()) {
                vStatePulse.setEnabled(false);
            } else {
                vStatePulse.setEnabled(true);
            }
        }

        //state switch/pulse is shown according to the output's state and type
        if (outputIsPulse) {
            // INVISIBLE rather than GONE keeps the hidden control's space in the row.
            vStateSwitch.setVisibility(View.INVISIBLE);
            vStatePulse.setVisibility(View.VISIBLE);
            vStatePulse.setSelected(false);
        } else {
            vStateSwitch.setVisibility(View.VISIBLE);
            vStatePulse.setVisibility(View.INVISIBLE);
            vStatePulse.setSelected(false);

            //state is shown according to output's parameters
            if (output.getState() != null && output.getState()) {
                // The selected flag is what handleStateClick reads as the current switch value, so
                // it must match the drawn background.
                vStateSwitch.setSelected(true);
                // setBackground exists from API 16; older versions use setBackgroundDrawable with
                // the same drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vStateSwitch.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_switch_active));
                } else {
                    vStateSwitch.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_switch_active));
                }
            } else {
                vStateSwitch.setSelected(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vStateSwitch.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_switch_inactive));
                } else {
                    vStateSwitch.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_switch_inactive));
                }
            }
        }

        //starts pulse initiation, animation update happens when the item refreshes
        if (outputIsPulse) {
            // wasClicked is set by handleStateClick. Clearing it before the command starts keeps
            // later binds from sending the pulse again.
            if (output.getWasClicked()) {
                output.setWasClicked(false);
                startPulseCommand(output, position, true);
            } else if (!output.getLoading() && stateWasLoading) {
                if (output.getWasError()) {
                    output.setWasError(false);
                    animatePulseReset(output, false);
                } else {
                    animatePulseGrow(output);
                }
            }
        }
    }

    /**
     * Checks the tap, shows loading and records the request on the Output. A switch sends its new
     * state at once, while a pulse only sets wasClicked so that the next bind sends it.
     */
    private void handleStateClick(final View v, final boolean outputIsPulse) {
        IAutomationAdapterViewHoldersClient viewHoldersClient = null;
        if (viewHoldersClientRef != null) {
            viewHoldersClient = viewHoldersClientRef.get();
        }

        // A cleared swipe-client reference counts the same as a swiped row.
        final boolean isPending = (viewHoldersClient == null || viewHoldersClient.isSwiped());
        final boolean isPulsing = (outputIsPulse && output.getPulsing());
        logDebug("onClick(), isPending=" + isPending + ", isPulsing=" + isPulsing);

        //click is ignored if item is pending or pulsing
        if (isPending || isPulsing) {
            return;
        }

        IAutomationAdapterClient client = null;
        if (clientRef != null) {
            client = clientRef.get();
        }

        if (client != null) {
            // Without a network the client gets a fixed code and the row position from the tag,
            // and neither the view nor the model changes.
            if (!Utils.isNetworkAvailable(context)) {
                client.onNoInternetConnection(3028, (Integer) v.getTag());
                return;
            }

            //changes appearance to indicate that state change is happening
            if (outputIsPulse) {
                vStatePulse.setSelected(true);
                vStatePulse.setEnabled(false);
            } else {
                vStateSwitch.setEnabled(false);
            }
            ivLoading.setVisibility(View.VISIBLE);
            ivLoading.startAnimation(loadingAnimation);

            try {
                int position = (int) v.getTag();
                output.setLoading(true);
                output.setWasError(false);
                if (outputIsPulse) {
                    output.setPulsing(true);
                }

                // For a switch this is its selected flag. Example: a selected switch gives true,
                // so the client receives false and the model state becomes false.
                boolean switchState = (outputIsPulse || vStateSwitch.isSelected());
                if (outputIsPulse) {
                    //state will be changed after a delay
                    output.setWasClicked(true); //flag ensures that state is initiated when adapter is refreshed
                } else {
                    //switches state
                    client.onOutputSwitched(output, position, !switchState);
                    // The model changes only after the client call returns. If the client throws,
                    // the state stays as it was and the exception is only logged.
                    output.setState(!switchState);
                }
                // viewHoldersClient is non-null here, because the pending check returns early
                // otherwise.
                viewHoldersClient.resetSwipe();
            } catch (Exception e) {
                ExceptionsPrinter.getInstance().logException(e);
            }
        } else {
            Toast.makeText(context, context.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Grows the pulse button from pulseSize1 to pulseSize2 over 1000 ms and sends the command with
     * the given state as the animation starts; if the client reference is cleared by then, no
     * command is sent.
     */
    private void startPulseCommand(final Output output, final int position, final boolean state) {
        ValueAnimator pulseShowAnimator = ValueAnimator.ofInt(pulseSize1, pulseSize2);
        pulseShowAnimator.addUpdateListener(animation -> {
            int currentWidth = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = vStatePulse.getLayoutParams();
            lp.width = currentWidth;
            lp.height = currentWidth;
            vStatePulse.setLayoutParams(lp);
        });
        pulseShowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                IAutomationAdapterClient client = null;
                if (clientRef != null) {
                    client = clientRef.get();
                }

                if (client != null) {
                    client.onOutputSwitched(output, position, state);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //no action
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //no action
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //no action
            }
        });
        pulseShowAnimator.setDuration(1000);
        pulseShowAnimator.start();
    }

    /**
     * After a 1000 ms start delay, hides the spinner, fades the colour forward and grows the
     * button from pulseSize2 to pulseSize3, both over 2000 ms, then hands over to
     * animatePulseShrink.
     */
    private void animatePulseGrow(Output output) {
        ValueAnimator pulseShowAnimator = ValueAnimator.ofInt(pulseSize2, pulseSize3);
        pulseShowAnimator.addUpdateListener(animation -> {
            int currentWidth = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = vStatePulse.getLayoutParams();
            lp.width = currentWidth;
            lp.height = currentWidth;
            vStatePulse.setLayoutParams(lp);
        });
        pulseShowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivLoading.setVisibility(View.GONE);
                ivLoading.clearAnimation();
                pulseTransition.startTransition(2000);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatePulseShrink(output);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //no action
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //no action
            }
        });
        pulseShowAnimator.setStartDelay(1000);
        pulseShowAnimator.setDuration(2000);
        pulseShowAnimator.start();
    }

    /**
     * Final stage: shrinks the button from pulseSize2 to pulseSize1 over 1000 ms, then clears
     * pulsing and re-enables the button. With showColorAnimation the fade is reversed at once.
     * Without it, on the error path, only the spinner is hidden, after a 1000 ms delay.
     */
    private void animatePulseReset(final Output output, final boolean showColorAnimation) {
        ValueAnimator pulseShowAnimator = ValueAnimator.ofInt(pulseSize2, pulseSize1);
        pulseShowAnimator.addUpdateListener(animation -> {
            int currentWidth = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = vStatePulse.getLayoutParams();
            lp.width = currentWidth;
            lp.height = currentWidth;
            vStatePulse.setLayoutParams(lp);
        });
        pulseShowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (showColorAnimation) {
                    pulseTransition.reverseTransition(1000);
                } else {
                    ivLoading.setVisibility(View.GONE);
                    ivLoading.clearAnimation();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This is the captured argument, not the field, so the flag is cleared on the
                // Output that started the chain even if the holder was rebound in the meantime.
                if (output != null) {
                    output.setPulsing(false);
                    vStatePulse.setEnabled(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //no action
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //no action
            }
        });
        if (!showColorAnimation) {
            pulseShowAnimator.setStartDelay(1000);
        }
        pulseShowAnimator.setDuration(1000);
        pulseShowAnimator.start();
    }

    /**
     * Logs at error level, and only in debug builds with a non-null message.
     */
    private void logDebug(String msg) {
        if (BuildConfig.DEBUG && msg != null) {
            Log.e("OutputViewHolder", msg);
        }
    }
}
