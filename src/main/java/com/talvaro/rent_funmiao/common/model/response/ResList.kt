/*
 * One page of records with total row count, page count and page size.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResList<T>(val total:Int,//总行数
                      val pages:Int,//总页数
                      val size:Int,//每页行数,
                      val records:List<T>)//数据
