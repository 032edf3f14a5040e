/*
 * Keeps one lazily created Switch per id for the process and hands out the cached instance on
 * later calls. getSwitch looks in the global or the normal cache. When none is cached it builds
 * the matching handler on the application context and stores it under the handler's own
 * getSwitchId. clear drops the whole registry, so it belongs after the switches are released.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.Context;
import android.util.SparseArray;

/**
 * 开关实例的单例缓存
 */
public final class SwitchRegistry {

    private static SwitchRegistry instance;

    /**
     * Keyed by each instance's getSwitchId, not by the id the caller asked for.
     */
    private SparseArray<Switch> switchesById = new SparseArray<Switch>();
    
    /**
     * A separate cache, filled only when getSwitch is called with isGlobal true, so the same id
     * can exist once in each cache.
     */
    private SparseArray<Switch> globalSwitchesById = new SparseArray<Switch>();
    
    private SwitchRegistry() {
    }

    public static synchronized SwitchRegistry getInstance() {
        // Created on first use; synchronized so concurrent first calls share one instance.
        if (instance == null) {
            instance = new SwitchRegistry();
        }
        return instance;
    }

    /** Forgets the switches once their owner has released them, so the next caller gets live ones. */
    public static synchronized void clear() {
        instance = null;
    }
    
    /**
     * Uses the normal, non-global cache.
     */
    public final Switch getSwitch(final Context context, final int switchId) {
       return getSwitch(context, switchId, false);
    }

    public final Switch getSwitch(final Context context, final int switchId,  boolean isGlobal) {
        Switch switchInstance;
        if(isGlobal) {
            switchInstance = globalSwitchesById.get(switchId);
        } else {
            switchInstance = switchesById.get(switchId);
        }
        
        // With no context only a NoOpSwitch can be made, and it goes into the normal cache even
        // when isGlobal is true.
        if (context == null) {
            if (switchInstance == null) {
                switchInstance = new NoOpSwitch();
                switchesById.put(switchInstance.getSwitchId(), switchInstance);
            }
        } else {
            // Handlers register their receivers and observers on this context, so they are not
            // tied to the caller's lifetime.
            final Context applicationContext = context.getApplicationContext();
            if (switchInstance == null) {
                switch (switchId) {

                case 1:
                    switchInstance = new MobileDataSwitchHandler(
                            applicationContext);
                    break;

                case 21:
                    switchInstance = new WifiSwitchHandler(applicationContext);
                    break;

                case 15:
                    switchInstance = new BluetoothSwitchHandler(
                            applicationContext);
                    break;

                case 5:
                    switchInstance = new RingerSwitchHandler(applicationContext);
                    break;

                case 6:
                    switchInstance = new VibrateSwitch(applicationContext);
                    break;

                case 10:
                    switchInstance = new GpsSwitchHandler(applicationContext);
                    break;

                case 11:
                    switchInstance = new AutoRotateHandler(applicationContext);
                    break;

                case 12:
                    switchInstance = new BrightnessSwitchHandler(
                            applicationContext);
                    break;
              
                case 2:
                    switchInstance = new TimeoutSwitch(applicationContext);
                    break;
                 
                case 14:
                    switchInstance = new BatterySwitchHandler(applicationContext);
                    break;
                case 17:
                    switchInstance = new SdMountSwitchHandler(applicationContext);
                    break;
                case 19:
                    switchInstance = new AirplaneSwitch(applicationContext);
                    break;
                case 18:
                    switchInstance = new AutoSyncHandler(applicationContext);
                    break;
                case 20:
                    switchInstance = new DelegatingSwitchHandler(applicationContext, isGlobal);
                    break;
                case 3:
                case 4:
                case 7:
                case 9:
                case 13:
                case 16:
                    break;
                // Unknown ids get a NoOpSwitch. If its getSwitchId differs from the requested id,
                // later lookups for that id miss and build a new one each time.
                default:
                    switchInstance = new NoOpSwitch();
                    break;
                }
                if (switchInstance == null) {
                    return null; // 3, 4, 7, 9, 13 and 16 have no switch, so nothing is kept
                }

                // Cached under the instance's own id. For AirplaneSwitch that is 19, matching case
                // 19, so the next getSwitch(context, 19) returns this same object.
                if(isGlobal) {
                    globalSwitchesById.put(switchInstance.getSwitchId(), switchInstance);
                } else {
                    switchesById.put(switchInstance.getSwitchId(), switchInstance);
                }
            }
        }
        return switchInstance;
    }
}
