/*
 * Converts between a wire object and its parts (a ControlRecord, a list of idata records and an
 * optional data map), and writes or reads that object over a connection. Before moving data, a
 * caller states where the exchange stands: the running and target module, client or server side,
 * and request or response direction. The transaction executer in this code sets all four with
 * setExecInfo before writing a request. It then switches only the direction to response before
 * reading the reply.
 */
package jp.ne.melrodex.wedge.run.interfaces;

import java.util.List;

import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;

public interface ExchangerInterface extends ModuleConstants
{
    /**
     * Each constant group has its own hundred range (side 1xx, direction 2xx, call type 3xx,
     * protocol 4xx), so a value from one group never equals a value from another.
     */
    public static final int SIDE_CLIENT       = 101;
    public static final int SIDE_SERVER       = 102;
    public static final int DIRECTION_REQUEST = 201;
    public static final int DIRECTION_RESPONSE= 202;
    public static final int CALL_METHOD       = 301;
    public static final int CALL_REMOTE       = 302;
    public static final int PROTOCOL_RMI      = 401;
    public static final int PROTOCOL_HTTP     = 402;

    public abstract Object createObject(List p_idataList, ControlRecord p_controlRecord) throws Exception;
    public abstract Object createObject(List p_idataList, ControlRecord p_controlRecord, OptionalDataMap p_option) throws Exception;
    public abstract void   parseControlRecord(Object p_object, ControlRecord p_controlRecord) throws Exception;
    /**
     * One form fills a list the caller supplies; the other returns the list.
     */
    public abstract void   parseIdataRecord(Object p_object, List p_list, boolean p_optionFlag) throws Exception;
    public abstract List   parseIdataRecord(Object p_object, boolean p_optionFlag) throws Exception;

    public abstract void   writeOutputStream(Object p_object, ReferToConnectionInterface p_conn) throws Exception;
    public abstract Object readInputStream(ReferToConnectionInterface p_conn) throws Exception;

    public abstract void   setManager(EngineManagerInterface p_manager);
    public abstract void   terminate();

    public abstract void   setConnectDirection(int p_direction);
    public abstract int    getConnectDirection();

    public abstract void   setConnectSide(int p_side);
    public abstract int    getConnectSide();

    public abstract void   setRunModule(int p_module);
    public abstract int    getRunModule();

    public abstract void   setTargetModule(int p_module);
    public abstract int    getTargetModule();

    public abstract void   setExecInfo(int p_runModule, int p_targetModule, int p_connectSide, int p_connectDirection);

    public void            setCallModule(int p_callModule);
    public void            setCallType(int p_callType);
    public void            setCallProtocol(int p_callProtocol);

    public void   setOriginModule(Object p_object, int p_originModule);
    public int    getOriginModule(Object p_object);

    public abstract void   parseOptionalDataMap(Object p_object, OptionalDataMap p_optionalDataMap);
    public abstract void   parseOptionalDataMap(Object p_object);
    public abstract void   setOptionalDataMap(Object p_object, OptionalDataMap p_optionalDataMap);
}
