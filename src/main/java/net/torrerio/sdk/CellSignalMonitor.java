/*
 * Keeps one process-wide set of static mobile radio readings. updateSignal takes each
 * SignalStrength and parses LTE values from its text. It derives an ASU figure and a dBm figure
 * and, where permissions allow, reads the network type, operator, serving cell location and all
 * visible cells. buildSnapshot copies these fields into a new MobileInfo, so it reports whatever
 * the last update left, or the initial values before any update. The TelephonyManager is fetched
 * on the first update and reused.
 */
package net.torrerio.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import androidx.core.app.ActivityCompat;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CellSignalMonitor {
    /**
     * Serving cell id as text; "-1" when no location is returned or fine location is denied.
     */
    private static String cellId;
    static int serviceState = -1;
    private static String lac;
    /**
     * Raw TelephonyManager network type. It starts at 16, which getNetworkGeneration maps to -1,
     * until an update made with READ_PHONE_STATE reads a different type.
     */
    private static int networkType = 16;
    /**
     * Starts equal to networkType, so no previous type shows until the first change is read.
     */
    private static int lastNetworkType = 16;
    static String networkOperatorName;
    static String networkCountryIso;
    static String networkOperator;
    private static String signalStrengthText;
    private static int dbm;

    /**
     * ASU-style figure: RSRP + 140 with LTE fields, the GSM signal strength otherwise, or for CDMA
     * a weight of 1 to 16, or 99 when both readings fall below their lowest band.
     */
    private static int asuLevel;
    /**
     * JSON array text of all visible cells, refreshed only when fine location is granted.
     */
    private static String cellInfoJson;

    private static int gsmSignalStrength;
    private static int gsmBitErrorRate;
    private static int cdmaDbm;
    private static int cdmaEcio;
    private static int evdoDbm;
    private static int evdoEcio;
    private static int evdoSnr;
    private static int lteRssi;
    private static int lteRsrp;
    private static int lteRsrq;
    private static int lteRssnr;
    private static int lteCqi;

    /**
     * Chosen from network generation and level, then forced to NOT_CONNECTED when mobile data is
     * not connected.
     */
    static MobileStatus signalQuality = MobileStatus.NOT_AVAILABLE;

    /**
     * SignalStrength.getLevel(); 2 or less counts as FAR, above that as CLEAR.
     */
    private static int level;
    private static boolean isGsm;

    private static String psc;
    /**
     * For 3G GSM this holds the part of the cell id above its low 16 bits, for CDMA the network
     * id, and is empty otherwise; the snapshot sends it as RNC.
     */
    private static String networkId;

    /**
     * Set from the application context on the first updateSignal, which must run before
     * buildCellInfoJson or any other use.
     */
    private static TelephonyManager telephonyManager;

    /**
     * The first try block derives every numeric field. On any exception it returns before the
     * text, cell location and neighbour list are touched, so those keep their previous values.
     */
    @SuppressLint({"MissingPermission", "WrongConstant"})
    static void updateSignal(Context context, SignalStrength signalStrength) {
        try {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            }

            // parseSignalFields checks the generation of networkType, which is refreshed only
            // further down, so it uses the type read by the previous update.
            String[] signalFields = signalStrength.toString().split(" ");
            parseSignalFields(signalFields);
            gsmSignalStrength = signalStrength.getGsmSignalStrength();
            gsmBitErrorRate = signalStrength.getGsmBitErrorRate();
            cdmaDbm = signalStrength.getCdmaDbm();
            cdmaEcio = signalStrength.getCdmaEcio();
            evdoDbm = signalStrength.getEvdoDbm();
            evdoEcio = signalStrength.getEvdoEcio();
            evdoSnr = signalStrength.getEvdoSnr();
            isGsm = signalStrength.isGsm();
            level = signalStrength.getLevel();

            // On GSM, lteRssi below 63 means LTE fields were parsed, since it is reset to 99
            // otherwise. ASU is then RSRP + 140 (RSRP -100 gives 40), or 255 when RSRP is unset;
            // without LTE fields the GSM signal strength is used as is.
            int asu;
            if (isGsm) {
                if (lteRssi < 63) {
                    if (lteRsrp == Integer.MAX_VALUE) {
                        asu = 255;
                    } else {
                        asu = (lteRsrp + 140);
                    }
                } else {
                    asu = gsmSignalStrength;
                }
            } else {
                // Each CDMA reading maps to a weight of 16, 8, 4, 2 or 1 from the strongest band
                // down, or 99 below the lowest. For each of CDMA and EVDO, the weaker of the two
                // readings wins.
                int evdoLevel = 0;
                int cdmaLevel = 0;
                int levelDbm;
                int levelEcio;
                if (cdmaDbm >= -75) {
                    levelDbm = 16;
                } else if (cdmaDbm >= -82) {
                    levelDbm = 8;
                } else if (cdmaDbm >= -90) {
                    levelDbm = 4;
                } else if (cdmaDbm >= -95) {
                    levelDbm = 2;
                } else if (cdmaDbm >= -100) {
                    levelDbm = 1;
                } else {
                    levelDbm = 99;
                }

                // Ec/Io are in dB*10
                if (cdmaEcio >= -90) {
                    levelEcio = 16;
                } else if (cdmaEcio >= -100) {
                    levelEcio = 8;
                } else if (cdmaEcio >= -115) {
                    levelEcio = 4;
                } else if (cdmaEcio >= -130) {
                    levelEcio = 2;
                } else if (cdmaEcio >= -150) {
                    levelEcio = 1;
                } else {
                    levelEcio = 99;
                }

                // E.g. cdmaDbm -80 gives 8 and cdmaEcio -95 gives 8, so cdmaLevel is 8.
                cdmaLevel = (levelDbm < levelEcio) ? levelDbm : levelEcio;

                if (evdoDbm >= -65) {
                    levelDbm = 16;
                } else if (evdoDbm >= -75) {
                    levelDbm = 8;
                } else if (evdoDbm >= -85) {
                    levelDbm = 4;
                } else if (evdoDbm >= -95) {
                    levelDbm = 2;
                } else if (evdoDbm >= -105) {
                    levelDbm = 1;
                } else {
                    levelDbm = 99;
                }
                // EVDO uses its SNR in place of Ec/Io, with its own thresholds.
                if (evdoSnr >= 7) {
                    levelEcio = 16;
                } else if (evdoSnr >= 6) {
                    levelEcio = 8;
                } else if (evdoSnr >= 5) {
                    levelEcio = 4;
                } else if (evdoSnr >= 3) {
                    levelEcio = 2;
                } else if (evdoSnr >= 1) {
                    levelEcio = 1;
                } else {
                    levelEcio = 99;
                }

                evdoLevel = (levelDbm < levelEcio) ? levelDbm : levelEcio;

                // Both levels are 1 to 16 or 99 here, never 0, so this keeps the smaller one: with
                // cdmaLevel 8 and evdoLevel 2, ASU becomes 2.
                if (evdoLevel != 0
                        && (cdmaLevel == 0
                        || cdmaLevel >= evdoLevel)) {
                    cdmaLevel = evdoLevel;
                }
                asu = cdmaLevel;
            }
            asuLevel = asu;

            // Without LTE RSRP, dBm comes from the GSM ASU as 2 * ASU - 113 (ASU 20 gives -73); 99
            // means unknown and becomes -1.
            if (isGsm) {
                if (lteRsrp == Integer.MAX_VALUE) {
                    if (asu == 99) {
                        asu = -1;
                    }
                    if (asu != -1) {
                        dbm = 2 * asu - 113;
                    } else {
                        dbm = -1;
                    }
                } else {
                    // With LTE, dBm is RSRP + 17 - RSRQ, so RSRP -100 and RSRQ -10 give -73.
                    dbm = lteRsrp + 17 - lteRsrq;
                }
            } else {
                // -120 counts as no reading. The lower of the EVDO and CDMA dBm is kept, and CDMA
                // is used when EVDO is -120; e.g. EVDO -80 and CDMA -90 give -90.
                dbm = evdoDbm;
                if (evdoDbm == -120) {
                    dbm = cdmaDbm;
                } else {
                    if (cdmaDbm != -120) {
                        if (cdmaDbm < dbm) {
                            dbm = cdmaDbm;
                        }
                    }
                }
            }
            // Without READ_PHONE_STATE, the network type and operator fields keep their previous
            // or initial values.
            boolean hasReadPhoneState = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (hasReadPhoneState) {
                int currentType = telephonyManager.getNetworkType();

                // On a change, lastNetworkType keeps the type this one replaces.
                if (currentType != networkType) {
                    lastNetworkType = networkType;
                    networkType = currentType;
                }

                networkOperatorName = telephonyManager.getNetworkOperatorName();
                networkCountryIso = telephonyManager.getNetworkCountryIso();
                networkOperator = telephonyManager.getNetworkOperator();
            }

        } catch (Exception re) {
            re.printStackTrace();
            return;
        }

        try {
            // Reached only if the block above finished; an exception here is swallowed and leaves
            // the previous text.
            signalStrengthText = signalStrength.toString();
        } catch (Exception ignored) {
        }

        try {
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Location permission not active
            }

            // Cell location and the neighbour list need fine location. Without it only cellId
            // changes, to "-1".
            boolean hasFineLoc = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (hasFineLoc) {
                CellLocation l = telephonyManager.getCellLocation();

                // A null location sets only cellId, so psc, lac and networkId stay as before;
                // signalQuality can still become NOT_CONNECTED below.
                if (l == null) {
                    cellId = "-1";
                } else {
                    // isGsm decides the cast: GsmCellLocation fields with a quality class by
                    // generation, or CdmaCellLocation fields otherwise.
                    if (isGsm) {
                        switch (getNetworkGeneration()) {
                            case 2:
                                cellId = String.valueOf(((GsmCellLocation) l).getCid());
                                networkId = "";
                                psc = String.valueOf(((GsmCellLocation) l).getPsc());
                                lac = String.valueOf(((GsmCellLocation) l).getLac());
                                if (level <= 2) {
                                    signalQuality = MobileStatus.EDGE_FAR;
                                } else {
                                    signalQuality = MobileStatus.EDGE_CLEAR;
                                }
                                break;
                            case 3:

                                // The cell id is split at its low 16 bits: the last four hex
                                // digits become cellId and the rest become networkId. E.g. 1000000
                                // is hex f4240, giving cellId 16960 and networkId 15; ids of four
                                // hex digits or fewer leave both empty.
                                String val = Integer.toHexString(((GsmCellLocation) l).getCid());
                                if (val.length() > 4) {
                                    cellId = String.valueOf(Integer.parseInt(val.substring((val.length() - 4)), 16));
                                    networkId = String.valueOf(Integer.parseInt(val.substring(0, (val.length() - 4)), 16));
                                } else {
                                    cellId = "";
                                    networkId = "";
                                }

                                psc = String.valueOf(((GsmCellLocation) l).getPsc());
                                lac = String.valueOf(((GsmCellLocation) l).getLac());
                                if (level <= 2) {
                                    signalQuality = MobileStatus.HSDPA_FAR;
                                } else {
                                    signalQuality = MobileStatus.HSDPA_CLEAR;
                                }
                                break;
                            case 4:
                                cellId = String.valueOf(((GsmCellLocation) l).getCid());
                                networkId = "";
                                psc = String.valueOf(((GsmCellLocation) l).getPsc());
                                lac = String.valueOf(((GsmCellLocation) l).getLac());
                                if (level <= 2) {
                                    signalQuality = MobileStatus.LTE_FAR;
                                } else {
                                    signalQuality = MobileStatus.LTE_CLEAR;
                                }
                                break;
                            default:
                                cellId = String.valueOf(((GsmCellLocation) l).getCid());
                                networkId = "";
                                psc = String.valueOf(((GsmCellLocation) l).getPsc());
                                lac = String.valueOf(((GsmCellLocation) l).getLac());
                                // A type outside the mapping has no quality class of its own.
                                signalQuality = MobileStatus.NOT_AVAILABLE;
                                break;
                        }
                        // GSM
                    } else {
                        // For CDMA the base station id fills cellId and the system id fills lac.
                        cellId = String.valueOf(((CdmaCellLocation) l).getBaseStationId());
                        lac = String.valueOf(((CdmaCellLocation) l).getSystemId());
                        networkId = String.valueOf(((CdmaCellLocation) l).getNetworkId());
                        if (level <= 2) {
                            signalQuality = MobileStatus.CDMA_FAR;
                        } else {
                            signalQuality = MobileStatus.CDMA_CLEAR;
                        }
                    }
                }

                // This overrides any class chosen above, whatever the cell reported.
                if (telephonyManager.getDataState() != TelephonyManager.DATA_CONNECTED) {
                    signalQuality = MobileStatus.NOT_CONNECTED;
                }
                cellInfoJson = buildCellInfoJson(context, telephonyManager);
            } else {
                cellId = "-1";
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    // LTE values taken from the fields of SignalStrength.toString()
    private static void parseSignalFields(String[] signalFields) {
        try {
            // Fields 8 to 12 are read only when there are more than 11 and the stored type is LTE.
            // Otherwise every LTE field is reset: RSSI to 99 and the rest to Integer.MAX_VALUE,
            // which updateSignal reads as no LTE data.
            if (signalFields.length > 11 && getNetworkGeneration() == 4) {
                // A non-numeric field throws out of the block, so earlier LTE fields take the new
                // values and later ones keep the previous call's.
                lteRssi = Integer.parseInt(signalFields[8]);
                lteRsrp = Integer.parseInt(signalFields[9]);
                lteRsrq = Integer.parseInt(signalFields[10]);
                // With exactly 12 fields there is no CQI, which is then marked unparsed.
                lteRssnr = Integer.parseInt(signalFields[11]);
                lteCqi = signalFields.length > 12 ? Integer.parseInt(signalFields[12]) : Integer.MAX_VALUE;
                return;
            }
            lteRssi = 99;
            lteRsrp = Integer.MAX_VALUE;
            lteRsrq = Integer.MAX_VALUE;
            lteCqi = Integer.MAX_VALUE;
            lteRssnr = Integer.MAX_VALUE;
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Maps the stored type to a group: 1 for the CDMA and EVDO types, 2 for GPRS and EDGE, 3 for
     * UMTS and the HSPA types, 4 for LTE. Any other type, including the initial 16, gives -1.
     */
    static int getNetworkGeneration() {
        int generation = -1;

        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                generation = 1;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                generation = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                generation = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                generation = 4;
                break;
            default:
                generation = -1;
                break;
        }

        return generation;
    }

    /**
     * Returns JSON array text of one-key objects such as {"LteCell": {...}}, one per GSM, WCDMA,
     * LTE or CDMA cell; other cell kinds are skipped. Without fine location, below API 18, or with
     * a null or empty list the result is "[]". An exception returns the cells added so far.
     */
    private static String buildCellInfoJson(Context context, TelephonyManager tManager) {
        JSONArray cellArray = new JSONArray();
        try {
            boolean hasFineLoc = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (hasFineLoc && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                List<CellInfo> cInfoArray = tManager.getAllCellInfo();

                if (cInfoArray != null) {
                    if (cInfoArray.size() > 0) {
                        for (CellInfo cInfo : cInfoArray) {
                            if (cInfo instanceof CellInfoGsm) {
                                JSONObject cInfoGsmObj = new JSONObject();
                                JSONObject cellSignalDataObj = new JSONObject();

                                CellIdentityGsm idGsm = ((CellInfoGsm) cInfo).getCellIdentity();
                                cellSignalDataObj.put("cid", idGsm.getCid());
                                cellSignalDataObj.put("lac", idGsm.getLac());

                                CellSignalStrengthGsm signalGsm = ((CellInfoGsm) cInfo).getCellSignalStrength();
                                cellSignalDataObj.put("asu", signalGsm.getAsuLevel());
                                cellSignalDataObj.put("dbm", signalGsm.getDbm());
                                cellSignalDataObj.put("lvl", signalGsm.getLevel());

                                cInfoGsmObj.put("GsmCell", cellSignalDataObj);
                                cellArray.put(cInfoGsmObj);

                            } else if (cInfo instanceof CellInfoWcdma) {
                                JSONObject cInfoWcdmaObj = new JSONObject();
                                JSONObject cellSignalDataObj = new JSONObject();

                                CellIdentityWcdma idWcdma = ((CellInfoWcdma) cInfo).getCellIdentity();
                                cellSignalDataObj.put("cid", idWcdma.getCid());
                                cellSignalDataObj.put("lac", idWcdma.getLac());
                                cellSignalDataObj.put("psc", idWcdma.getPsc());
                                // UARFCN, like EARFCN below, is added only from API 24.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    cellSignalDataObj.put("uarfcn", idWcdma.getUarfcn());
                                }

                                CellSignalStrengthWcdma signalWcdma = ((CellInfoWcdma) cInfo).getCellSignalStrength();
                                cellSignalDataObj.put("asu", signalWcdma.getAsuLevel());
                                cellSignalDataObj.put("dbm", signalWcdma.getDbm());
                                cellSignalDataObj.put("lvl", signalWcdma.getLevel());

                                cInfoWcdmaObj.put("WcdmaCell", cellSignalDataObj);
                                cellArray.put(cInfoWcdmaObj);

                            } else if (cInfo instanceof CellInfoLte) {
                                JSONObject cInfoLteObj = new JSONObject();
                                JSONObject cellSignalDataObj = new JSONObject();

                                CellIdentityLte idLte = ((CellInfoLte) cInfo).getCellIdentity();
                                cellSignalDataObj.put("ci", idLte.getCi());
                                cellSignalDataObj.put("pci", idLte.getPci());
                                cellSignalDataObj.put("tac", idLte.getTac());

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    cellSignalDataObj.put("earfcn", idLte.getEarfcn());
                                }

                                CellSignalStrengthLte signalLte = ((CellInfoLte) cInfo).getCellSignalStrength();
                                cellSignalDataObj.put("asu", signalLte.getAsuLevel());
                                cellSignalDataObj.put("dbm", signalLte.getDbm());
                                cellSignalDataObj.put("lvl", signalLte.getLevel());
                                cellSignalDataObj.put("ta", signalLte.getTimingAdvance());

                                cInfoLteObj.put("LteCell", cellSignalDataObj);
                                cellArray.put(cInfoLteObj);

                            } else if (cInfo instanceof CellInfoCdma) {
                                JSONObject cInfoCdmaObj = new JSONObject();
                                JSONObject cellSignalDataObj = new JSONObject();

                                CellIdentityCdma idCdma = ((CellInfoCdma) cInfo).getCellIdentity();
                                cellSignalDataObj.put("bsi", idCdma.getBasestationId());
                                cellSignalDataObj.put("si", idCdma.getSystemId());
                                cellSignalDataObj.put("ni", idCdma.getNetworkId());
                                cellSignalDataObj.put("lat", idCdma.getLatitude());
                                cellSignalDataObj.put("lon", idCdma.getLongitude());

                                CellSignalStrengthCdma signalCdma = ((CellInfoCdma) cInfo).getCellSignalStrength();
                                cellSignalDataObj.put("asu", signalCdma.getAsuLevel());
                                cellSignalDataObj.put("dbm", signalCdma.getDbm());
                                cellSignalDataObj.put("lvl", signalCdma.getLevel());
                                cellSignalDataObj.put("cdbm", signalCdma.getCdmaDbm());
                                cellSignalDataObj.put("cecio", signalCdma.getCdmaEcio());
                                cellSignalDataObj.put("clvl", signalCdma.getCdmaLevel());
                                cellSignalDataObj.put("edbm", signalCdma.getEvdoDbm());
                                cellSignalDataObj.put("eecio", signalCdma.getEvdoEcio());
                                cellSignalDataObj.put("elvl", signalCdma.getEvdoLevel());
                                cellSignalDataObj.put("esnr", signalCdma.getEvdoSnr());

                                cInfoCdmaObj.put("CdmaCell", cellSignalDataObj);
                                cellArray.put(cInfoCdmaObj);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return cellArray.toString();
    }

    public static MobileInfo getSnapshot(boolean isSnapshot) {
        return buildSnapshot();
    }

    /**
     * Before any update the result carries the initial values: serviceState -1, network type 16,
     * NOT_AVAILABLE, zero numbers and null strings. Fields are renamed on the way out: dbm as
     * RSSI, cellInfoJson as neighbours, cellId as serving cell id, networkId as RNC, and lteRssi
     * as LTE signal strength.
     */
    public static MobileInfo buildSnapshot() {
        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.setGsm(isGsm);
        mobileInfo.setServiceStatus(serviceState);
        mobileInfo.setNetworkType(networkType);
        mobileInfo.setPrevNetworkType(lastNetworkType);
        mobileInfo.setCarrier(networkOperatorName);
        mobileInfo.setCountryIso(networkCountryIso);
        mobileInfo.setOperatorCode(networkOperator);
        mobileInfo.setRssi(dbm);
        mobileInfo.setAsu(asuLevel);
        mobileInfo.setMobileNeighbors(cellInfoJson);
        mobileInfo.setServUmsCid(cellId);
        mobileInfo.setLac(lac);
        mobileInfo.setPsc(psc);
        mobileInfo.setRnc(networkId);
        mobileInfo.setSigInfo(signalStrengthText);
        mobileInfo.setGsmSignalStrength(gsmSignalStrength);
        mobileInfo.setGsmBitErrorRate(gsmBitErrorRate);
        mobileInfo.setCdmaDbm(cdmaDbm);
        mobileInfo.setCdmaEcio(cdmaEcio);
        mobileInfo.setEvdoDbm(evdoDbm);
        mobileInfo.setEvdoEcio(evdoEcio);
        mobileInfo.setEvdoSnr(evdoSnr);
        mobileInfo.setLteSignalStrength(lteRssi);
        mobileInfo.setLteRsrp(lteRsrp);
        mobileInfo.setLteRsrq(lteRsrq);
        mobileInfo.setLteRssnr(lteRssnr);
        mobileInfo.setLteCqi(lteCqi);
        mobileInfo.setMobileStatus(signalQuality);
        return mobileInfo;
    }

}
