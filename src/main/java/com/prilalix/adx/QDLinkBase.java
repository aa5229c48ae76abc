package com.prilalix.adx;

/**
 * Abstract base of the audio-jack card reader drivers (o13.QDLink, t26.QDLink). QDDrveSo loads
 * each driver by reflection through its static getInstance(Context) and drives it only through
 * these members.
 */
public abstract class QDLinkBase {

    public abstract int adxApduCommand(byte[] sendAPDU, long timeout,
            byte[] recvAPDU);

    public abstract void callHandler(int state);

    public abstract boolean endReadCard();

    public abstract int getApduType();

    public abstract String getCardNumber(String trackData, String key1,
            String key2);

    public abstract int getElectric();

    public abstract String getEncData(String data, String trackData,
            String key1, String key2);

    public abstract int getRateType();

    public abstract String getSID(String trackData);

    public abstract byte getStatus();

    public abstract String getTrackData(long timeout);

    public abstract boolean isRuning();

    public abstract void play(String fileName, int cls);

    public abstract void release();

    public abstract void setApduType(int type);

    public abstract void setHandsetPlug(int plug);

    public abstract void setOnRecvDataListener(OnRecvDataListener listener);

    public abstract void setRateType(int type);

    public abstract void start();

    public abstract void stop();
}
