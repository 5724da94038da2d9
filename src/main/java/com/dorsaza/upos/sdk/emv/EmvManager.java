/*
 * Gates and forwards EMV kernel requests. Every public method first requires the main action held
 * by DeviceEngineHolder to exist and be LOGINED, then checks its arguments, wraps them in an
 * Action and runs it with execute(null). The synchronous calls read their result back through
 * getRet and cast it: terminal config, AID and CAPK lists, TLV get and set, log clearing and the
 * RF error code. emvProcess, getEmvCardLog and getEcBalance instead wrap the caller's listener in
 * a callback, hand this manager to the action and set mStatus to START. The on...Response methods
 * answer during such a flow and are refused unless mStatus is START, and every failed check is
 * logged and thrown as SdkException.
 */
package com.dorsaza.upos.sdk.emv;

import android.util.Log;

import com.dorsaza.upos.sdk.SdkComponent;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.action.base.MainActionStatus;
import com.dorsaza.upos.sdk.action.emv.AidParameterResponseAction;
import com.dorsaza.upos.sdk.action.emv.CaPubkeyResponseAction;
import com.dorsaza.upos.sdk.action.emv.CertVerifyResponseAction;
import com.dorsaza.upos.sdk.action.emv.ClearLogAction;
import com.dorsaza.upos.sdk.action.emv.ConfirmCardNoResponseAction;
import com.dorsaza.upos.sdk.action.emv.EmvProcessAction;
import com.dorsaza.upos.sdk.action.emv.GetAidParamsAction;
import com.dorsaza.upos.sdk.action.emv.GetCapksAction;
import com.dorsaza.upos.sdk.action.emv.GetEcBalanceAction;
import com.dorsaza.upos.sdk.action.emv.GetEmvCardLogAction;
import com.dorsaza.upos.sdk.action.emv.GetRfErrorCodeAction;
import com.dorsaza.upos.sdk.action.emv.GetTlvAction;
import com.dorsaza.upos.sdk.action.emv.InitTermCfgAction;
import com.dorsaza.upos.sdk.action.emv.OnlineProcResponseAction;
import com.dorsaza.upos.sdk.action.emv.RiskManageResponseAction;
import com.dorsaza.upos.sdk.action.emv.SelAppResponseAction;
import com.dorsaza.upos.sdk.action.emv.SetAidParamsAction;
import com.dorsaza.upos.sdk.action.emv.SetCapksAction;
import com.dorsaza.upos.sdk.action.emv.SetTlvAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.utils.common.StringUtils;

import java.util.List;

/**
 * @Description EMV管理器
 **/
public class EmvManager implements SdkComponent {


    /**
     * Log tag used for every error line this class writes.
     */
    private static final String TAG = "EmvManager";

    /**
     * Flow state shared by the three asynchronous starters and the response methods. It begins at
     * END, and emvProcess, getEmvCardLog and getEcBalance set it to START once their action's
     * execute returns. Each on...Response method throws SdkException unless it is START. Nothing
     * in this class sets it back to END, and the field is public and the flow actions receive this
     * manager, so other code can change it.
     */
    public EmvStatus mStatus = EmvStatus.END;


    /**
     * 初始化终端参数
     * 
     * @param emvTermCfgEntity
     * @throws SdkException
     * @throws CallServiceException
     **/
    public int initTermCfg(EmvTermCfgEntity emvTermCfgEntity)
            throws SdkException, CallServiceException {

        // Login guard repeated at the top of every public method. The call is refused when
        // DeviceEngineHolder has no main action or its status is anything but LOGINED, so no
        // Action is ever built before login completes.
        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager termCfgInit");
            // The status is logged only when a main action exists, so this second log never
            // dereferences null.
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            // The exception carries no message or cause, so these log lines are the only record of
            // which method failed and why.
            throw new SdkException();
        }

        // A null config entity is refused before any Action is created.
        if (null == emvTermCfgEntity) {
            Log.e(TAG, "init termial config failed with null config params");
            throw new SdkException();
        }

        // The result is read from getRet right after execute returns, so the action must have
        // stored it by the time execute completes.
        Action action = new InitTermCfgAction(emvTermCfgEntity);
        action.execute(null);
        // getRet is cast to Integer and unboxed to int. A null result therefore throws
        // NullPointerException and a non-Integer result throws ClassCastException instead of
        // returning a code.
        return (Integer) action.getRet();
    }

    /**
     * 设置AID参数
     * 
     * @param aidParas
     * @throws CallServiceException
     * @throws SdkException
     **/
    public int setAidParams(List aidParas) throws CallServiceException,
            SdkException {

        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager setAidParams");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }
        // Only null is rejected here. An empty list goes on to SetAidParamsAction unchanged, and
        // the raw List gets no element type check.
        if (null == aidParas) {
            Log.e(TAG, "set aid params failed with null config params");
            throw new SdkException();
        }

        // Same synchronous pattern as initTermCfg: the int returned is whatever code the action
        // stored.
        Action action = new SetAidParamsAction(aidParas);
        action.execute(null);
        return (Integer) action.getRet();

    }

    /**
     * 读取AID参数
     * 
     * @return List
     * @throws SdkException
     * @throws CallServiceException
     **/
    public List getAidParams() throws SdkException, CallServiceException {
        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager getAidParams");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // No argument to check. The raw List comes straight from getRet, so a null result reaches
        // the caller as null and element types are not checked.
        Action action = new GetAidParamsAction();
        action.execute(null);
        return (List) action.getRet();
    }

    /**
     * 设置CAPK参数
     * 
     * @param capkEntities
     * @throws SdkException
     * @throws CallServiceException
     **/
    public int setCAPKs(List capkEntities) throws SdkException,
            CallServiceException {
        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager setCAPKs");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // Only null is refused; an empty CAPK list is accepted and forwarded.
        if (null == capkEntities) {
            Log.e(TAG, "set aid params failed with null config params");
            throw new SdkException();
        }

        // The int code is read back from getRet after execute, as in setAidParams.
        Action action = new SetCapksAction(capkEntities);
        action.execute(null);
        return (Integer) action.getRet();
    }

    /**
     * 读取CAPK参数
     * 
     * @throws SdkException
     * @throws CallServiceException
     **/
    public List getCAPKs() throws SdkException, CallServiceException {
        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager getCAPKs");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // Mirror of getAidParams for the CAPK list, with the same raw List and null pass-through.
        Action action = new GetCapksAction();
        action.execute(null);
        return (List) action.getRet();
    }

    /**
     * 设置TLV数据
     * 
     * @param tag
     * @param value
     * @throws SdkException
     * @throws CallServiceException
     **/
    public int setTlv(byte[] tag, byte[] value) throws SdkException,
            CallServiceException {

        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager setTlv");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // Both tag and value must be non-null, but zero-length arrays are not rejected.
        // Concatenating arrays into the log prints their identity strings, not their bytes.
        if (null == value || null == tag) {
            Log.e(TAG, "failed to set tlv, value is " + value + ", tag is "
                    + tag);
            throw new SdkException();
        }

        Action action = new SetTlvAction(tag, value);
        action.execute(null);
        return (Integer) action.getRet();

    }

    /**
     * 获取TLV数据
     * 
     * @param tag
     * @param source
     * @throws SdkException
     * @throws CallServiceException
     */
    public byte[] getTlv(byte[] tag, EmvDataSourceEnum source)
            throws SdkException, CallServiceException {

        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager getTlv");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // tag and source must both be non-null before they go to GetTlvAction.
        if (null == source || null == tag) {
            Log.e(TAG, "failed to get tlv, source is " + source + ", tag is "
                    + tag);
            throw new SdkException();
        }

        Action action = new GetTlvAction(tag, source);
        action.execute(null);
        // The byte array from getRet is returned as is, so a null result reaches the caller as
        // null.
        return (byte[]) action.getRet();

    }

    /**
     * 读取EMV卡交易日志
     * 
     * @param channelType
     * @param listener
     * @throws SdkException
     * @throws CallServiceException
     */
    public void getEmvCardLog(EmvChannelTypeEnum channelType,
            OnGetEmvCardLogListener listener) throws SdkException,
            CallServiceException {

        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager getEmvCardLog");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // Both the channel and the listener are required. The listener is never called directly
        // here; it is wrapped in EmvCardLogCallback.
        if (null == channelType || null == listener) {
            Log.e(TAG, "channel type can not be null in getEmvCardLog");
            throw new SdkException();
        }

        EmvCardLogCallback callback = new EmvCardLogCallback(listener);
        // The action receives this manager as well as the callback, so the running flow holds a
        // reference to mStatus and the response methods.
        GetEmvCardLogAction action = new GetEmvCardLogAction(channelType,
                callback, this);
        action.execute(null);
        // START is set only after execute returns without throwing. If execute throws, mStatus
        // keeps its previous value and the response methods stay gated by it.
        mStatus = EmvStatus.START;

    }

    /**
     * 清除EMV卡交易日志
     * 
     * @throws SdkException
     * @throws CallServiceException
     */
    public int clearLog() throws SdkException, CallServiceException {
        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager clearLog");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // Synchronous like initTermCfg. No argument and no flow state is required, only login.
        Action action = new ClearLogAction();
        action.execute(null);
        return (Integer) action.getRet();
    }

    /**
     * 读取电子现金账户余额
     * 
     * @param ecBalanceCallback
     * @param channelType
     * @throws SdkException
     * @throws CallServiceException
     */
    public void getEcBalance(OnGetEcBalanceListener ecBalanceCallback,
            EmvChannelTypeEnum channelType) throws SdkException,
            CallServiceException {

        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager getEcBalance");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // The parameter order differs from getEmvCardLog, with the listener first and the channel
        // second, and both must be non-null.
        if (null == ecBalanceCallback || null == channelType) {
            Log.e(TAG, "failed to get ec balance, listener is "
                    + ecBalanceCallback + ", channelType is " + channelType);
            throw new SdkException();
        }

        // The listener is wrapped as in getEmvCardLog, and this manager is again handed to the
        // action.
        EcBalanceCallback callback = new EcBalanceCallback(ecBalanceCallback);
        GetEcBalanceAction action = new GetEcBalanceAction(callback,
                channelType, this);
        action.execute(null);
        // Opens the response window after execute returns, as in getEmvCardLog.
        mStatus = EmvStatus.START;

    }

    /**
     * 执行EMV流程
     * 
     * @param emvTransDataEntity
     * @throws SdkException
     * @throws CallServiceException
     */
    public void emvProcess(EmvTransDataEntity emvTransDataEntity,
            OnEmvProcListener callback) throws SdkException,
            CallServiceException {

        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager emvProcess");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // The entity, its channel type and process type, and the listener are all required. The
        // PIN rule is conditional: when supportPinLen is set, pinpadType must be set too. For
        // example, a non-null supportPinLen with a null pinpadType throws, while both null passes.
        if (null == emvTransDataEntity
                || null == emvTransDataEntity.getChannelType()
                || null == emvTransDataEntity.getProcType()
                || null == callback
                || (null != emvTransDataEntity.getSupportPinLen() && null == emvTransDataEntity
                        .getPinpadType())) {

            Log.e(TAG, "failed to emv process, entity is "
                    + emvTransDataEntity + ", listener is " + callback);
            throw new SdkException();
        }

        // The caller's OnEmvProcListener is wrapped in EmvProcCallback, and the action keeps this
        // manager.
        EmvProcCallback procCallback = new EmvProcCallback(callback);
        EmvProcessAction action = new EmvProcessAction(emvTransDataEntity,
                procCallback, this);
        action.execute(null);
        // From this point the on...Response methods are accepted. Before any of the three starters
        // has run, mStatus is still END and they throw.
        mStatus = EmvStatus.START;
    }

    /**
     * EMV终端接入应用响应
     * 
     * @param index
     * @throws SdkException
     * @throws CallServiceException
     */
    public void onSelAppResponse(int index) throws SdkException,
            CallServiceException {
        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager onSelAppResponse");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // Response methods accept calls only while a flow is marked START. index is forwarded with
        // no range check here.
        if (mStatus != EmvStatus.START) {
            Log.e(TAG, "status is wrong when call onSelAppResponse");
            throw new SdkException();
        }

        // The action is built and run in one step and no result is read back, so nothing is
        // returned to the caller.
        new SelAppResponseAction(index).execute(null);
    }

    /**
     * 确认卡号响应
     * 
     * @param isConfirmed
     * @throws SdkException
     * @throws CallServiceException
     */
    public void onConfirmCardNoResponse(boolean isConfirmed)
            throws SdkException, CallServiceException {

        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager onConfirmCardNoResponse");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // Same START gate. The boolean is forwarded unchanged.
        if (mStatus != EmvStatus.START) {
            Log.e(TAG, "status is wrong when call onConfirmCardNoResponse");
            throw new SdkException();
        }

        new ConfirmCardNoResponseAction(isConfirmed).execute(null);

    }

    /**
     * 设置证书确认应答
     * 
     * @param isSetCertVerify
     * @throws SdkException
     * @throws CallServiceException
     */
    public void onSetCertVerifyResponse(boolean isSetCertVerify)
            throws SdkException, CallServiceException {

        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager onSetCertVerifyResponses");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        if (mStatus != EmvStatus.START) {
            Log.e(TAG, "status is wrong when call onSetCertVerifyResponse");
            throw new SdkException();

        }

        // Forwards the caller's choice to CertVerifyResponseAction; no argument checks apply
        // beyond login and flow state.
        new CertVerifyResponseAction(isSetCertVerify).execute(null);
    }

    /**
     * EMV联机处理应答
     * 
     * @param bitField
     * @param emvOnlineRecvEntity
     * @throws SdkException
     * @throws CallServiceException
     */
    public void onSetOnlineProcResponse(int bitField,
            EmvOnlineResultEntity emvOnlineRecvEntity) throws SdkException,
            CallServiceException {
        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager onSetOnlineProcResponse");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // Checks run in the order login, flow state, arguments, so a wrong state is reported even
        // when the entity is also invalid.
        if (mStatus != EmvStatus.START) {
            Log.e(TAG, "status is wrong when call onSetCertVerifyResponse");
            throw new SdkException();

        }

        // The entity and its reject code must be present. authCode and recvField55 are not checked
        // and may be null, and bitField is passed through unchanged.
        if (null == emvOnlineRecvEntity || null == emvOnlineRecvEntity.getRejCode()) {
            Log.e(TAG,
                    "onSetOnlineProcResponse with error params, entity is "
                            + emvOnlineRecvEntity);
            throw new SdkException();
        }

        new OnlineProcResponseAction(bitField, emvOnlineRecvEntity)
                .execute(null);
    }

    /**
     * EMV设置AID参数响应
     * 
     * @param emvAidParaEntity
     * @throws SdkException
     * @throws CallServiceException
     */
    public void onSetAIDParameterResponse(EmvAidParaEntity emvAidParaEntity)
            throws SdkException, CallServiceException {

        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager onSetAIDParameterResponse");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // START gate. The AID entity is not tested for null, so whatever the caller passes, null
        // included, goes to AidParameterResponseAction.
        if (mStatus != EmvStatus.START) {
            Log.e(TAG, "status is wrong when call onSetAIDParameterResponse");
            throw new SdkException();
        }

        AidParameterResponseAction aidParamResponse = new AidParameterResponseAction(
                emvAidParaEntity);
        aidParamResponse.execute(null);

    }

    /**
     * 设置应用公钥响应
     * 
     * @param emvCapkEntity
     * @throws SdkException
     * @throws CallServiceException
     */
    public void onSetCAPubkeyResponse(EmvCapkEntity emvCapkEntity)
            throws SdkException, CallServiceException {

        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager onSetCAPubkeyResponse");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        // START gate. As with the AID response, the CAPK entity is forwarded without a null test.
        if (mStatus != EmvStatus.START) {
            Log.e(TAG, "status is wrong when call onSetCAPubkeyResponse");
            throw new SdkException();
        }

        CaPubkeyResponseAction capKeyResponse = new CaPubkeyResponseAction(
                emvCapkEntity);
        capKeyResponse.execute(null);
    }

    /**
     * EMV设置黑名单响应
     * 
     * @param blackListCheckResult
     * @param newFloorLimitHex
     * @throws SdkException
     * @throws CallServiceException
     */
    public void onSetTRiskManageResponse(BlackListEnum blackListCheckResult,
            String newFloorLimitHex) throws SdkException, CallServiceException {

        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager onSetTRiskManageResponse");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        if (mStatus != EmvStatus.START) {
            Log.e(TAG, "status is wrong when call onSetTRiskManageResponse");
            throw new SdkException();
        }

        // newFloorLimitHex must be non-null, at most 12 characters long and accepted by
        // StringUtils.isDecStr. A 12-character string such as 000000010000 passes the length test,
        // while a 13-character one is refused before isDecStr runs. The null test comes first, so
        // length() is never called on null.
        if (null == blackListCheckResult || null == newFloorLimitHex
                || newFloorLimitHex.length() > 12
                || !StringUtils.isDecStr(newFloorLimitHex)) {
            Log.e(TAG,
                    "onSetTRiskManageResponse with error params, ble is "
                            + blackListCheckResult + ", amt is "
                            + newFloorLimitHex);
            throw new SdkException();
        }

        // The black-list result and the floor limit string reach the action unchanged.
        RiskManageResponseAction response = new RiskManageResponseAction(
                blackListCheckResult, newFloorLimitHex);
        response.execute(null);
    }

    /**
     * 获取EMV非接出错数据
     * 
     * @throws SdkException
     * @throws CallServiceException
     */
    public String getRFErrorCode() throws SdkException, CallServiceException {

        // Unlike the response methods, this call needs only login and does not require mStatus to
        // be START.
        if (DeviceEngineHolder.getMainAction() == null
                || DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + DeviceEngineHolder.getMainAction()
                            + " in EmvManager onSetTRiskManageResponse");
            if (DeviceEngineHolder.getMainAction() != null) {
                Log.e(TAG, "main action status is "
                        + DeviceEngineHolder.getMainAction().getStatus());
            }
            throw new SdkException();
        }

        Action action = new GetRfErrorCodeAction();
        action.execute(null);
        // The String cast lets a null result reach the caller as null.
        return (String) action.getRet();
    }

}
