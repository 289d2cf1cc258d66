/*
 * Measures how many bytes the app's process sends and receives between a start call and an end
 * call, and logs the counts with the packet's class name and opcode. A switch read from
 * preferences at construction gates every call. startTraffic records the process's TrafficStats
 * counters as a baseline, and endTraffic subtracts that baseline and clears the running flag.
 * endTraffic and recoredPacketReceive do nothing unless startTraffic has run since the last
 * endTraffic.
 */
package com.galnovex.sns.im.analytics;

import android.net.TrafficStats;

import com.galnovex.sns.im.config.YYIMPreferenceConfig;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.uap.sns.protocol.OpcodeMapper;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;

/**
 * 流量统计工具类
 */
public class YYIMTrafficManage {

    /**
     * The instance is built eagerly, so the preference is read only once and later changes to it
     * are not seen.
     */
    private static YYIMTrafficManage instance = new YYIMTrafficManage();

    private int uid;
    private boolean isTrafficOn = false;

    /**
     * This is volatile because isAllowedTraffic reads it without the lock, while it is written
     * inside the lock.
     */
    volatile boolean isCurTrafficStart = false;

    private long startTrafficTime;
    private long endTrafficTime;
    private long baseReByte;
    private long baseSeByte;
    private long resultReByte;
    private long resultSeByte;
    private long reBytes;
    private long seBytes;

    private YYIMTrafficManage() {
        isTrafficOn = YYIMPreferenceConfig.getInstance().getBoolean("IS_TRAFFIC_ON", false);
    }

    public synchronized static YYIMTrafficManage getInstance() {
        return instance;
    }

    private void reSet() {
        reBytes = 0;
        seBytes = 0;
        baseReByte = 0;
        resultReByte = 0;
        baseSeByte = 0;
        resultSeByte = 0;
        startTrafficTime = 0;
        endTrafficTime = 0;
        isCurTrafficStart = false;
    }

    private void getProcessUid() {
        uid = android.os.Process.myUid();
    }

    private boolean isAllowedTraffic() {

        return isTrafficOn && isCurTrafficStart;
    }

    public void startTraffic() {

        if (!isTrafficOn) {
            return;
        }

        synchronized (instance) {

            // Clearing first keeps counts from an earlier window out of the new one.
            reSet();
            getProcessUid();
            startTrafficTime = System.currentTimeMillis();
            // The per-uid counters are running totals, so each result is a difference; for
            // example, a baseline of 1000 received bytes and a later reading of 1500 give reBytes
            // 500.
            baseReByte = TrafficStats.getUidRxBytes(uid);
            baseSeByte = TrafficStats.getUidTxBytes(uid);
            isCurTrafficStart = true;
        }
    }

    public void endTraffic(JumpPacket packet) {


        if (!isAllowedTraffic()) {
            return;
        }
        synchronized (instance) {

            resultReByte = TrafficStats.getUidRxBytes(uid);
            resultSeByte = TrafficStats.getUidTxBytes(uid);
            endTrafficTime = System.currentTimeMillis();

            long reTime = endTrafficTime - startTrafficTime;
            reBytes = resultReByte - baseReByte;
            seBytes = resultSeByte - baseSeByte;

            YYIMLogger.v(YYIMTrafficManage.class.getName(),
                    "[" + packet.getClass().getSimpleName() + "][" + OpcodeMapper.getOpCodeByPacket(packet) + "][" + seBytes + "] bytes send " + "[" + resultSeByte + "]" + "; [" + reBytes + "] bytes received in [" + reTime + "] ms [" + resultReByte + "]"
            );

            // Only a new startTraffic call reopens the window.
            isCurTrafficStart = false;
        }
    }

    public void recoredPacketReceive(JumpPacket packet, int size) {

        if (!isAllowedTraffic()) {
            return;
        }

        // The size comes from the caller, and the totals are read fresh through myUid rather than
        // the cached uid.
        YYIMLogger.v(YYIMTrafficManage.class.getName(),
                "["
                        + packet.getClass().getSimpleName()
                        + "]["
                        + OpcodeMapper.getOpCodeByPacket(packet)
                        + "][" + 0
                        + "] bytes send "
                        + "[" + TrafficStats.getUidTxBytes(android.os.Process.myUid())
                        + "]"
                        + "; [" + size
                        + "] bytes received in [0] ms "
                        + "[" + TrafficStats.getUidRxBytes(android.os.Process.myUid())
                        + "]"
        );
    }
}
