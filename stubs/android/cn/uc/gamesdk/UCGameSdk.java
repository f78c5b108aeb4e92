/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), which no registry serves. Sign-in and billing are
 * not rebuilt: init checks the game id, login hands out a fresh session id, and pay answers unpaid
 * unless a test has called setPayResult(true). Results reach the registered receivers' @Subscribe
 * methods, as in the real SDK.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();
    private static volatile boolean payResult = false;
    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean initialized = false;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    /** Test hook: whether the next payments succeed (event 7) or stay unpaid (event 8). */
    public static void setPayResult(boolean paid) {
        payResult = paid;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        GameParamInfo gameParams = (GameParamInfo) params.get("gameParams");
        initialized = gameParams != null && gameParams.getGameId() > 0;
        if (initialized) {
            fire(1, null);
        } else {
            fire(2, "invalid gameId");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // No sign-in screen is shown and no account is checked: once init has succeeded, every
        // login succeeds with a new random id.
        fire(4, UUID.randomUUID().toString());
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // No payment screen is shown either. The outcome is the static flag alone, so it holds for
        // every later pay until it is set again.
        if (payResult) {
            Bundle data = new Bundle();
            data.putString("response", String.valueOf(params.get("cp_order_id")));
            fire(7, data);
        } else {
            fire(8, "unpaid: " + params.get("cp_order_id"));
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        fire(15, "exit");
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!initialized) {
            throw new AliNotInitException();
        }
    }

    private void fire(int event, Object argument) {
        for (SDKEventReceiver receiver : receivers) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(receiver);
                    } else {
                        method.invoke(receiver, argument);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
    }
}
