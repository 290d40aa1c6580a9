/*
 * Generic response wrapper holding a success flag and a typed payload.
 */
package com.talvaro.rent_funmiao.common.model.response;

public class UpdateResponse<T>{
    public boolean success;
    public T data;
}
