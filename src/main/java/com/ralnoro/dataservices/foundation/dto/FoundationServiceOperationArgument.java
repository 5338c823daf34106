/*
 * A plain data holder for the parameters of a remote service operation call: locale, the remote
 * object, service and server identifiers, and an untyped argument array. Accessors read and write
 * fields directly with no checks.
 */
package com.ralnoro.dataservices.foundation.dto;

public class FoundationServiceOperationArgument {
    
    private String locale;
    private Object remoteObjId;
    private Object serviceId;
    private Object serverId; 
    
   //the client may send strings, numbers or any other type
   private Object args[];
   
   private Object operationArg1;
   private Object operationArg2;
   private Object operationArg3;
   
   
    public String getLocale() {
        return locale;
    }

    public void setLocale(String value) {
        locale = value;
    }

    public Object getRemoteObjId() {
        return remoteObjId;
    }

    public void setRemoteObjId(Object value) {
        remoteObjId = value;
    }

    public Object getServerId() {
        return serverId;
    }

    public void setServerId(Object value) {
        serverId = value;
    }

    public Object getServiceId() {
        return serviceId;
    }

    public void setServiceId(Object value) {
        serviceId = value;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show through getArgs.
     */
    public void setArgs(Object[] value) {
        args = value;
    }
    
}
