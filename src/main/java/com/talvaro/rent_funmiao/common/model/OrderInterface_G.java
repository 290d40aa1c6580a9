/*
 * Builds and starts the order-related HTTP requests under the app/order, app/orderByStages and
 * app/reletOrder paths, plus a second group of endpoints under the hbfq prefix that includes
 * comment image upload and posting. Every endpoint follows one chain. A gen...Request method fills
 * a Request with a verb, path and fields and hands it to the optional shared interceptor. The
 * listener overload wraps the caller's listener, starts the request and returns null, and the
 * interface overload calls it with no listener. An empty ...Callback hook lets a subclass see each
 * parsed response just before the caller does. The only state is the interceptor, which a
 * constructor sets and every builder reads.
 */
package com.talvaro.rent_funmiao.common.model;

import com.melrono.app.module.ModuleLife;
import com.melrono.net.GenRequestInterceptor;
import com.melrono.net.Request;
import com.melrono.net.listener.Listener;
import com.talvaro.rent_funmiao.common.model.response.ResList;
import com.talvaro.rent_funmiao.common.model.response.Response;
import com.talvaro.rent_funmiao.common.model.response.ResponseBackAddress;
import com.talvaro.rent_funmiao.common.model.response.ResponseBackExpress;
import com.talvaro.rent_funmiao.common.model.response.ResponseBuyoutDetail;
import com.talvaro.rent_funmiao.common.model.response.ResponseBuyoutInfo;
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallOrderDetail;
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallment;
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallmentConfirmOrder;
import com.talvaro.rent_funmiao.common.model.response.ResponseInstallmentOrder;
import com.talvaro.rent_funmiao.common.model.response.ResponseMyOrder;
import com.talvaro.rent_funmiao.common.model.response.ResponseOrder;
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderConfirm;
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderCount;
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderDetail;
import com.talvaro.rent_funmiao.common.model.response.ResponseOrderExpressInfo;
import com.talvaro.rent_funmiao.common.model.response.ResponseRenewalConfirmOrder;
import com.talvaro.rent_funmiao.common.model.response.ResponseRenewalCoupon;
import com.talvaro.rent_funmiao.common.model.response.ResponseRenewalInfo;

import java.io.File;
import java.util.List;

/**
 * 订单接口，包括所有订单相关的请求
 */
public class OrderInterface_G implements OrderInterface{
	/**
	 * The only instance state, read by every gen...Request builder. When it is null, builders skip
	 * the hook step and return the request with just the fields they put. Only the constructors
	 * assign it, so every request built afterwards by the same instance sees the same interceptor.
	 */
	GenRequestInterceptor<Request> mInterceptor;

	/**
	 * Leaves mInterceptor null, so requests go out exactly as the builders fill them, with no
	 * lifecycle attached and no extra step before they are returned.
	 */
	public OrderInterface_G(){

	}

	/**
	 * Uses the caller's interceptor for every request. Passing null here behaves like the
	 * no-argument constructor, because each builder checks for null before calling it.
	 */
	public OrderInterface_G(GenRequestInterceptor<Request> interceptor){
		this.mInterceptor = interceptor;
	}

	/**
	 * Wraps the given module lifecycle in an interceptor that attaches it to each generated
	 * request. The parameter is final so the anonymous class can capture it.
	 */
	public OrderInterface_G(final ModuleLife lifecycle){
		this.mInterceptor = new GenRequestInterceptor<Request>() {
			@Override
			public void genCompleteBefore(Request request) {
				// Runs once per built request, after all fields are put and before the listener
				// wrapper is installed or start is called, so every request from this instance
				// carries the same lifecycle object.
				request.setHostLifecycle(lifecycle);
			}
		};
	}

	/**
	 * Builds the status-count request without starting it, so a caller can adjust or start it
	 * itself. The steps are shared by every builder below: setListener takes the caller's listener
	 * first, put calls then add fields in order, and the null-checked interceptor runs last,
	 * seeing every field. Example: uid "u1" with status ["1","2"] gives a post to
	 * app/order/userOrderStatusCount carrying those two fields, and the List goes to put whole
	 * rather than joined into one string.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetOrderStatusCountRequest(String uid, List<String> status, Listener<Response<ResponseOrderCount>, Object, Object> listener){
		Request request=new Request("post","app/order/userOrderStatusCount").setListener(listener)
				.put("uid",uid)
				.put("status",status);
		// Skipped when no interceptor was given, which is the case after the no-argument
		// constructor or after passing null.
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		// Returned unstarted; nothing in the builder calls start, so a caller using the builder
		// directly must start it.
		return request;
	}
	/**
	 * 获取不同订单状态的数量
	 */
	@Override
	public Response<ResponseOrderCount> getOrderStatusCount(String uid, List<String> status) {
		// Interface entry point that delegates with a null listener. The request is still sent,
		// but nothing is told the outcome, and getOrderStatusCountCallback is not reached because
		// the wrapper that calls it is only installed for a non-null listener.
		getOrderStatusCount(uid, status, null);
		// Always null. The declared Response type is never filled in here, so callers that need
		// the counts must use the listener overload.
		return null;
	}
	/**
	 * 获取不同订单状态的数量
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseOrderCount> getOrderStatusCount(String uid, List<String> status, final Listener<Response<ResponseOrderCount>, Object, Object> listener) {
		// The caller's listener goes into the builder too, but for a non-null listener it is
		// replaced just below by the wrapper. The interceptor therefore ran while the raw listener
		// was still attached.
		Request request=genGetOrderStatusCountRequest(uid, status, listener);
		// With no listener the wrapper is not installed, the request keeps what the builder set,
		// and the callback hook is bypassed.
		if (listener != null){
			// The wrapper forwards all four events. Only the parsed response also passes through
			// this class's hook.
			request.setListener(new Listener<Response<ResponseOrderCount>, Object, Object>() {
				// Raw bytes are passed straight through with no hook, so a subclass override of
				// the callback never sees them.
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				// The JSON text step is forwarded untouched as well.
				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				// Success path, and the only event that reaches getOrderStatusCountCallback.
				@Override
				public void onResponseListener(Request request, Response<ResponseOrderCount> data, Object extra1, Object extra2) {
					// The hook runs first, so a subclass override sees the counts before the
					// caller's listener does. An exception thrown from the override propagates out
					// of this method and skips the forward below.
					OrderInterface_G.this.getOrderStatusCountCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				// Errors go only to the caller; the hook is not told about failures.
				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		// Started only after the listener is settled, so the wrapper is in place before any event
		// can fire.
		request.start();
		return null;
	}
	/**
	 * Does nothing here; a subclass can override it to react to each count response. It runs on
	 * whatever thread calls the wrapper's onResponseListener, directly before the caller's own
	 * listener.
	 */
	public void getOrderStatusCountCallback(Request request,Response<ResponseOrderCount> data){

	}

	/**
	 * Builds the confirm-order post to app/order/userConfirmOrder. Five fields are fixed values
	 * the caller cannot change (logisticForm, num, from, logisticId and source "android"), and
	 * they are put before the eight arguments, so num always goes out as "1". Example: duration
	 * 30, totalRent 199.0 and skuTitle 2 are put as an int, a double and an int. start and end
	 * stay Strings, so their text format is whatever the caller supplies.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetOrderConfirmInfoRequest(int duration, String start, String end, double totalRent, String productName, int skuTitle, String productId, String additionalServicesIds, Listener<Response<ResponseOrderConfirm>, Object, Object> listener){
		Request request=new Request("post","app/order/userConfirmOrder").setListener(listener)
				.put("logisticForm","1")
				.put("num","1")
				.put("from","2")
				.put("logisticId","")
				.put("source","android")
				.put("duration",duration)
				.put("start",start)
				.put("end",end)
				.put("totalRent",totalRent)
				.put("productName",productName)
				.put("skuTitle", skuTitle)
				.put("productId", productId)
				.put("additionalServicesIds", additionalServicesIds);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取确认订单相关数据
	 *
	 */
	@Override
	public Response<ResponseOrderConfirm> getOrderConfirmInfo(int duration, String start, String end, double totalRent, String productName, int skuTitle, String productId, String additionalServicesIds) {
		// Sends the confirm request with no listener. The confirm data is discarded and
		// getOrderConfirmInfoCallback never runs.
		getOrderConfirmInfo(duration, start, end, totalRent, productName, skuTitle, productId, additionalServicesIds, null);
		return null;
	}
	/**
	 * 获取确认订单相关数据
	 *
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseOrderConfirm> getOrderConfirmInfo(int duration, String start, String end, double totalRent, String productName, int skuTitle, String productId, String additionalServicesIds, final Listener<Response<ResponseOrderConfirm>, Object, Object> listener) {
		// Arguments pass to the builder in the same order as the signature. Swapping two adjacent
		// Strings such as start and end would still compile and would silently swap the fields.
		Request request=genGetOrderConfirmInfoRequest(duration, start, end, totalRent, productName, skuTitle, productId, additionalServicesIds, listener);
		// Only a real listener gets the wrapper; a null one leaves the hook unused for this call.
		if (listener != null){
			request.setListener(new Listener<Response<ResponseOrderConfirm>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResponseOrderConfirm> data, Object extra1, Object extra2) {
					// The hook sees the confirm data before the caller's listener.
					OrderInterface_G.this.getOrderConfirmInfoCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty override point for confirm-order responses, reached only through the listener
	 * overload.
	 */
	public void getOrderConfirmInfoCallback(Request request,Response<ResponseOrderConfirm> data){

	}

	/**
	 * Builds the submit post to app/order/userSubmitOrder with four fixed fields (logisticType
	 * "0", client "1", source "android", creditAmount "0") followed by fifteen caller values. The
	 * int addressId goes out under the key "address", not "addressId". amount, deposit and
	 * rentAmount travel as Strings, so formatting and rounding stay with the caller; for example,
	 * "100.00" is sent as that exact text.
	 */
	@SuppressWarnings("unchecked")
	public Request genCommitOrderRequest(String orderId, int addressId, String itemId, String start, String end, int duration, int num, String skuId, int from, String amount, String deposit, String rentAmount, String installmentCount, String message,String additionalServicesIds, Listener<Response<ResponseOrder>, Object, Object> listener){
		Request request=new Request("post","app/order/userSubmitOrder").setListener(listener)
				.put("logisticType","0")
				.put("client","1")
				.put("source","android")
				.put("creditAmount","0")
				.put("orderId",orderId)
				.put("address",addressId)
				.put("itemId",itemId)
				.put("start",start)
				.put("end",end)
				.put("duration",duration)
				.put("num",num)
				.put("skuId",skuId)
				.put("from",from)
				.put("amount",amount)
				.put("deposit",deposit)
				.put("rentAmount",rentAmount)
				.put("installmentCount",installmentCount)
				.put("message",message)
				.put("additionalServicesIds",additionalServicesIds);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 提交订单
	 *
	 */
	@Override
	public Response<ResponseOrder> commitOrder(String orderId, int addressId, String itemId, String start, String end, int duration, int num, String skuId, int from, String amount, String deposit, String rentAmount, String installmentCount, String message,String additionalServicesIds) {
		// Fire-and-forget submit: the order is posted, but with a null listener the caller cannot
		// learn the outcome or anything in the response.
		commitOrder(orderId, addressId, itemId, start, end, duration, num, skuId, from, amount, deposit, rentAmount, installmentCount, message, additionalServicesIds, null);
		return null;
	}
	/**
	 * 提交订单
	 *
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseOrder> commitOrder(String orderId, int addressId, String itemId, String start, String end, int duration, int num, String skuId, int from, String amount, String deposit, String rentAmount, String installmentCount, String message,String additionalServicesIds, final Listener<Response<ResponseOrder>, Object, Object> listener) {
		// Fifteen positional arguments. Several adjacent ones share the type String (amount,
		// deposit, rentAmount, installmentCount, message), so reordering them compiles without
		// error and sends values under the wrong keys.
		Request request=genCommitOrderRequest(orderId, addressId, itemId, start, end, duration, num, skuId, from, amount, deposit, rentAmount, installmentCount, message,additionalServicesIds, listener);
		// A null listener means no wrapper, so commitOrderCallback is skipped for this submit.
		if (listener != null){
			request.setListener(new Listener<Response<ResponseOrder>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResponseOrder> data, Object extra1, Object extra2) {
					// The subclass hook gets the submit result first.
					OrderInterface_G.this.commitOrderCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for submit responses; overriding it is the only way to see every submit made
	 * through the listener overload in one place.
	 */
	public void commitOrderCallback(Request request,Response<ResponseOrder> data){

	}

	/**
	 * Paged list post to app/order/userOrderList. pageNumber and pageSize are put as ints with no
	 * range check, so values such as 0 or negatives reach the server as given. Both a showStatus
	 * String and a status List are sent, and this builder checks neither for null. Example: page 2
	 * with size 10 puts pageNumber 2 and pageSize 10, and which rows that covers is decided by the
	 * server.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetMyOrderListRequest(int pageNumber, int pageSize, String showStatus, List<String> status, Listener<Response<ResList<ResponseMyOrder>>, Object, Object> listener){
		Request request=new Request("post","app/order/userOrderList").setListener(listener)
				.put("pageNumber",pageNumber)
				.put("pageSize",pageSize)
				.put("showStatus",showStatus)
				.put("status",status);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取我的订单列表
	 */
	@Override
	public Response<ResList<ResponseMyOrder>> getMyOrderList(int pageNumber, int pageSize, String showStatus, List<String> status) {
		// Without a listener the page is fetched and dropped.
		getMyOrderList(pageNumber, pageSize, showStatus, status, null);
		return null;
	}
	/**
	 * 获取我的订单列表
	 */
	@SuppressWarnings("unchecked")
	public Response<ResList<ResponseMyOrder>> getMyOrderList(int pageNumber, int pageSize, String showStatus, List<String> status, final Listener<Response<ResList<ResponseMyOrder>>, Object, Object> listener) {
		// Paging and filter values pass straight through. Moving across pages is the caller's job,
		// since this class keeps no page state between calls.
		Request request=genGetMyOrderListRequest(pageNumber, pageSize, showStatus, status, listener);
		if (listener != null){
			request.setListener(new Listener<Response<ResList<ResponseMyOrder>>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResList<ResponseMyOrder>> data, Object extra1, Object extra2) {
					// The list hook runs before the caller's listener.
					OrderInterface_G.this.getMyOrderListCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for order-list pages; it receives the ResList wrapper exactly as the wrapper got
	 * it.
	 */
	public void getMyOrderListCallback(Request request,Response<ResList<ResponseMyOrder>> data){

	}

	/**
	 * The first builder here to use the "get" verb, carrying the single orderId field. Trace:
	 * getOrderDetail("A1", l) builds a get to app/order/selectUserOrderDetail with orderId "A1",
	 * lets the interceptor act, swaps in the wrapper, starts the request and returns null. On
	 * success getOrderDetailCallback runs, then l.onResponseListener.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetOrderDetailRequest(String orderId, Listener<Response<ResponseOrderDetail>, Object, Object> listener){
		Request request=new Request("get","app/order/selectUserOrderDetail").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取订单详情
	 */
	@Override
	public Response<ResponseOrderDetail> getOrderDetail(String orderId) {
		// Discards the detail; nothing reads it when no listener is given.
		getOrderDetail(orderId, null);
		return null;
	}
	/**
	 * 获取订单详情
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseOrderDetail> getOrderDetail(String orderId, final Listener<Response<ResponseOrderDetail>, Object, Object> listener) {
		// orderId is not checked here; whatever String arrives is put as the only field.
		Request request=genGetOrderDetailRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<ResponseOrderDetail>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResponseOrderDetail> data, Object extra1, Object extra2) {
					// The detail hook runs first.
					OrderInterface_G.this.getOrderDetailCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for detail responses.
	 */
	public void getOrderDetailCallback(Request request,Response<ResponseOrderDetail> data){

	}

	/**
	 * Cancel request: a get sending orderId and reason. The path segment is spelled
	 * "userCancleOrder", and changing that spelling changes the path that is requested.
	 */
	@SuppressWarnings("unchecked")
	public Request genOrderCancelRequest(String orderId, String reason, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("get","app/order/userCancleOrder").setListener(listener)
				.put("orderId",orderId)
				.put("reason",reason);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 取消订单
	 */
	@Override
	public Response<String> orderCancel(String orderId, String reason) {
		// Cancels without feedback. A failed cancel goes unnoticed, because with a null listener
		// there is no receiver for onErrorListener.
		orderCancel(orderId, reason, null);
		return null;
	}
	/**
	 * 取消订单
	 */
	@SuppressWarnings("unchecked")
	public Response<String> orderCancel(String orderId, String reason, final Listener<Response<String>, Object, Object> listener) {
		// reason is passed on as is; this method does not reject an empty reason.
		Request request=genOrderCancelRequest(orderId, reason, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The cancel hook runs before the caller.
					OrderInterface_G.this.orderCancelCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for cancel responses.
	 */
	public void orderCancelCallback(Request request,Response<String> data){

	}

	/**
	 * Payment builder: a get to app/order/userFrezzAgain carrying only orderId. The declared
	 * result type nests Response three deep. The interface method, the async overload, the wrapper
	 * and the hook all repeat that exact nesting, so changing it means changing all of them for
	 * the class to compile.
	 */
	@SuppressWarnings("unchecked")
	public Request genOrderPayRequest(String orderId, Listener<Response<Response<Response<String>>>, Object, Object> listener){
		Request request=new Request("get","app/order/userFrezzAgain").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 支付
	 */
	@Override
	public Response<Response<Response<String>>> orderPay(String orderId) {
		// Without a listener the payment call's response is lost.
		orderPay(orderId, null);
		return null;
	}
	/**
	 * 支付
	 */
	@SuppressWarnings("unchecked")
	public Response<Response<Response<String>>> orderPay(String orderId, final Listener<Response<Response<Response<String>>>, Object, Object> listener) {
		// The listener type must match the triple-nested generic exactly; a listener typed for
		// Response<String> does not fit.
		Request request=genOrderPayRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<Response<Response<String>>>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<Response<Response<String>>> data, Object extra1, Object extra2) {
					// The hook receives the triple-nested response before the caller.
					OrderInterface_G.this.orderPayCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for payment responses.
	 */
	public void orderPayCallback(Request request,Response<Response<Response<String>>> data){

	}

	/**
	 * Get to app/order/userConfirmReceipt with orderId. A builder near the end targets the same
	 * last path segment under hbfq/userOrders, so only the prefix tells the two apart.
	 */
	@SuppressWarnings("unchecked")
	public Request genOrderReceivedRequest(String orderId, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("get","app/order/userConfirmReceipt").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 确认收货
	 */
	@Override
	public Response<String> orderReceived(String orderId) {
		// The receipt confirmation is sent with no listener and no way to see whether it
		// succeeded.
		orderReceived(orderId, null);
		return null;
	}
	/**
	 * 确认收货
	 */
	@SuppressWarnings("unchecked")
	public Response<String> orderReceived(String orderId, final Listener<Response<String>, Object, Object> listener) {
		// The same wrapping chain applies; only the endpoint differs from the cancel call above.
		Request request=genOrderReceivedRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The receipt hook runs first.
					OrderInterface_G.this.orderReceivedCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for receipt confirmations on the app/order path.
	 */
	public void orderReceivedCallback(Request request,Response<String> data){

	}

	/**
	 * Post to app/order/settlement/paymentStatement with source "android", orderId, buyerId and
	 * amount. genPayUserSettlementRequest targets the same path with the same three caller fields,
	 * but omits source and types the result as a plain String, so the two are not interchangeable.
	 */
	@SuppressWarnings("unchecked")
	public Request genOrderPaySettlementRequest(String orderId, String buyerId, String amount, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("post","app/order/settlement/paymentStatement").setListener(listener)
				.put("source","android")
				.put("orderId",orderId)
				.put("buyerId",buyerId)
				.put("amount",amount);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 支付结算单
	 */
	@Override
	public Response<String> orderPaySettlement(String orderId, String buyerId, String amount) {
		// Sends the settlement payment with no listener.
		orderPaySettlement(orderId, buyerId, amount, null);
		return null;
	}
	/**
	 * 支付结算单
	 */
	@SuppressWarnings("unchecked")
	public Response<String> orderPaySettlement(String orderId, String buyerId, String amount, final Listener<Response<String>, Object, Object> listener) {
		// The argument order here is orderId, buyerId, amount, unlike payUserSettlement, which
		// takes orderId, amount, buyerId. All three are Strings, so a mix-up compiles.
		Request request=genOrderPaySettlementRequest(orderId, buyerId, amount, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The settlement hook runs before the caller.
					OrderInterface_G.this.orderPaySettlementCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for settlement payments sent through this method, not for those sent through
	 * payUserSettlement.
	 */
	public void orderPaySettlementCallback(Request request,Response<String> data){

	}

	/**
	 * Get to the settlement amendment path with orderId, typed so that the listener receives the
	 * response as a bare String rather than a Response. genApplyChangeSettlementRequest builds an
	 * identical request but types the result as Response<String>.
	 */
	@SuppressWarnings("unchecked")
	public Request genOrderApplyReSettlementRequest(String orderId, Listener<String, Object, Object> listener){
		Request request=new Request("get","app/order/settlement/userApplicationForAmendmentOfSettlementForm").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 重新结算
	 */
	@Override
	public String orderApplyReSettlement(String orderId) {
		// Returns null like every entry point; here the declared type is String.
		orderApplyReSettlement(orderId, null);
		return null;
	}
	/**
	 * 重新结算
	 */
	@SuppressWarnings("unchecked")
	public String orderApplyReSettlement(String orderId, final Listener<String, Object, Object> listener) {
		// Builds with the String-typed listener, so the wrapper below is typed the same way.
		Request request=genOrderApplyReSettlementRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<String, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, String data, Object extra1, Object extra2) {
					// The hook gets the unwrapped String.
					OrderInterface_G.this.orderApplyReSettlementCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook taking the String result.
	 */
	public void orderApplyReSettlementCallback(Request request,String data){

	}

	/**
	 * Get to app/orderByStages/selectOrderByStagesList, typed as a bare String result.
	 * genGetInstallmentOrderRequest sends the same path and orderId but types the result as
	 * Response<List<ResponseInstallment>>.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetOrderStagesRequest(String orderId, Listener<String, Object, Object> listener){
		Request request=new Request("get","app/orderByStages/selectOrderByStagesList").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取订单分期
	 */
	@Override
	public String getOrderStages(String orderId) {
		// Fetches the list with nobody listening.
		getOrderStages(orderId, null);
		return null;
	}
	/**
	 * 获取订单分期
	 */
	@SuppressWarnings("unchecked")
	public String getOrderStages(String orderId, final Listener<String, Object, Object> listener) {
		// A caller wanting typed entries should use getInstallmentOrder, because this overload
		// hands the listener a String.
		Request request=genGetOrderStagesRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<String, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, String data, Object extra1, Object extra2) {
					// The hook receives the String form.
					OrderInterface_G.this.getOrderStagesCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for the String-typed stage list.
	 */
	public void getOrderStagesCallback(Request request,String data){

	}

	/**
	 * The only builder that puts no fields: a get to app/order/giveBack/expressList. It takes no
	 * arguments besides the listener, so the request carries its path and whatever the
	 * interceptor, if present, does to it.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetExpressListRequest(Listener<Response<List<ResponseBackExpress>>, Object, Object> listener){
		Request request=new Request("get","app/order/giveBack/expressList").setListener(listener);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取归还快递列表
	 */
	@Override
	public Response<List<ResponseBackExpress>> getExpressList() {
		// The only argument is the null listener.
		getExpressList(null);
		return null;
	}
	/**
	 * 获取归还快递列表
	 */
	@SuppressWarnings("unchecked")
	public Response<List<ResponseBackExpress>> getExpressList(final Listener<Response<List<ResponseBackExpress>>, Object, Object> listener) {
		// There are no parameters to forward.
		Request request=genGetExpressListRequest(listener);
		if (listener != null){
			request.setListener(new Listener<Response<List<ResponseBackExpress>>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<List<ResponseBackExpress>> data, Object extra1, Object extra2) {
					// The hook receives the express list.
					OrderInterface_G.this.getExpressListCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for the return-express list.
	 */
	public void getExpressListCallback(Request request,Response<List<ResponseBackExpress>> data){

	}

	/**
	 * Get to app/order/giveBack/getOrderGiveBackAddress with orderId; the result is a list wrapped
	 * in Response.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetBackAddressRequest(String orderId, Listener<Response<List<ResponseBackAddress>>, Object, Object> listener){
		Request request=new Request("get","app/order/giveBack/getOrderGiveBackAddress").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取归还地址列表
	 */
	@Override
	public Response<List<ResponseBackAddress>> getBackAddress(String orderId) {
		// The addresses are fetched and discarded when no listener is given.
		getBackAddress(orderId, null);
		return null;
	}
	/**
	 * 获取归还地址列表
	 */
	@SuppressWarnings("unchecked")
	public Response<List<ResponseBackAddress>> getBackAddress(String orderId, final Listener<Response<List<ResponseBackAddress>>, Object, Object> listener) {
		// The builder and the wrapper use the same listener type, so both see the
		// List<ResponseBackAddress> result.
		Request request=genGetBackAddressRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<List<ResponseBackAddress>>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<List<ResponseBackAddress>> data, Object extra1, Object extra2) {
					// The address hook runs before the caller.
					OrderInterface_G.this.getBackAddressCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for return addresses.
	 */
	public void getBackAddressCallback(Request request,Response<List<ResponseBackAddress>> data){

	}

	/**
	 * Post to app/order/giveBack/userOrderBackSubmitConfirm. addressId and expressId are put as
	 * ints and expressNo as a String, matching the signature. No check here ties them to the
	 * results of the list calls above.
	 */
	@SuppressWarnings("unchecked")
	public Request genBackRequest(String orderId, int addressId, int expressId, String expressNo, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("post","app/order/giveBack/userOrderBackSubmitConfirm").setListener(listener)
				.put("orderId",orderId)
				.put("addressId",addressId)
				.put("expressId",expressId)
				.put("expressNo",expressNo);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 归还
	 */
	@Override
	public Response<String> back(String orderId, int addressId, int expressId, String expressNo) {
		// The return submission is sent with no listener.
		back(orderId, addressId, expressId, expressNo, null);
		return null;
	}
	/**
	 * 归还
	 */
	@SuppressWarnings("unchecked")
	public Response<String> back(String orderId, int addressId, int expressId, String expressNo, final Listener<Response<String>, Object, Object> listener) {
		// Four positional values. addressId and expressId are both int, so swapping them compiles
		// and sends each under the other's key.
		Request request=genBackRequest(orderId, addressId, expressId, expressNo, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The return hook runs first.
					OrderInterface_G.this.backCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for return submissions.
	 */
	public void backCallback(Request request,Response<String> data){

	}

	/**
	 * Same verb, path and field as genOrderApplyReSettlementRequest; only the declared result
	 * type, Response<String>, differs. The method a caller picks therefore decides how the
	 * listener's data is typed.
	 */
	@SuppressWarnings("unchecked")
	public Request genApplyChangeSettlementRequest(String orderId, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("get","app/order/settlement/userApplicationForAmendmentOfSettlementForm").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 申请重新结算
	 */
	@Override
	public Response<String> applyChangeSettlement(String orderId) {
		// The request goes out identically to orderApplyReSettlement, with no listener.
		applyChangeSettlement(orderId, null);
		return null;
	}
	/**
	 * 申请重新结算
	 */
	@SuppressWarnings("unchecked")
	public Response<String> applyChangeSettlement(String orderId, final Listener<Response<String>, Object, Object> listener) {
		// A listener typed for Response<String> is required here, which is the only difference
		// from the other amendment method.
		Request request=genApplyChangeSettlementRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The hook sees the Response-wrapped result.
					OrderInterface_G.this.applyChangeSettlementCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for the Response-typed amendment call.
	 */
	public void applyChangeSettlementCallback(Request request,Response<String> data){

	}

	/**
	 * Post to the paymentStatement path with orderId, amount and buyerId, and without the source
	 * field that genOrderPaySettlementRequest adds. The result is typed as a bare String.
	 */
	@SuppressWarnings("unchecked")
	public Request genPayUserSettlementRequest(String orderId, String amount, String buyerId, Listener<String, Object, Object> listener){
		Request request=new Request("post","app/order/settlement/paymentStatement").setListener(listener)
				.put("orderId",orderId)
				.put("amount",amount)
				.put("buyerId",buyerId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 用户支付订单结算
	 */
	@Override
	public String payUserSettlement(String orderId, String amount, String buyerId) {
		// Sends with no listener.
		payUserSettlement(orderId, amount, buyerId, null);
		return null;
	}
	/**
	 * 用户支付订单结算
	 */
	@SuppressWarnings("unchecked")
	public String payUserSettlement(String orderId, String amount, String buyerId, final Listener<String, Object, Object> listener) {
		// amount comes before buyerId here, the reverse of orderPaySettlement, and both are
		// Strings.
		Request request=genPayUserSettlementRequest(orderId, amount, buyerId, listener);
		if (listener != null){
			request.setListener(new Listener<String, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, String data, Object extra1, Object extra2) {
					// The hook receives the raw String result.
					OrderInterface_G.this.payUserSettlementCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for String-typed settlement payments.
	 */
	public void payUserSettlementCallback(Request request,String data){

	}

	/**
	 * Same get and orderId as genGetOrderStagesRequest, typed as
	 * Response<List<ResponseInstallment>>, so this is the typed way to read that list.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetInstallmentOrderRequest(String orderId, Listener<Response<List<ResponseInstallment>>, Object, Object> listener){
		Request request=new Request("get","app/orderByStages/selectOrderByStagesList").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取分期订单详情
	 */
	@Override
	public Response<List<ResponseInstallment>> getInstallmentOrder(String orderId) {
		// Fetches the list with no listener.
		getInstallmentOrder(orderId, null);
		return null;
	}
	/**
	 * 获取分期订单详情
	 */
	@SuppressWarnings("unchecked")
	public Response<List<ResponseInstallment>> getInstallmentOrder(String orderId, final Listener<Response<List<ResponseInstallment>>, Object, Object> listener) {
		// The listener type fixes how the wrapper and hook see the data; the request itself
		// matches getOrderStages.
		Request request=genGetInstallmentOrderRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<List<ResponseInstallment>>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<List<ResponseInstallment>> data, Object extra1, Object extra2) {
					// The typed hook runs before the caller.
					OrderInterface_G.this.getInstallmentOrderCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for the typed list.
	 */
	public void getInstallmentOrderCallback(Request request,Response<List<ResponseInstallment>> data){

	}

	/**
	 * Get to app/orderByStages/orderStageAppPay with one field. Any combining of several ids into
	 * that String is left to the caller, since this builder does no joining. It is different from
	 * genPayInstallmentOrderRequest, which targets hbfq/userOrders/orderSubmitAgain with an
	 * orderId.
	 */
	@SuppressWarnings("unchecked")
	public Request genPayInstallmentRequest(String stageIds, Listener<Response<String>, Object, Object> listener){
		// stageIds is one String sent as is.
		Request request=new Request("get","app/orderByStages/orderStageAppPay").setListener(listener)
				.put("stageIds",stageIds);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 支付分期订单
	 */
	@Override
	public Response<String> payInstallment(String stageIds) {
		// Sends the stage payment with no listener.
		payInstallment(stageIds, null);
		return null;
	}
	/**
	 * 支付分期订单
	 */
	@SuppressWarnings("unchecked")
	public Response<String> payInstallment(String stageIds, final Listener<Response<String>, Object, Object> listener) {
		// stageIds travels unchanged from here to the builder.
		Request request=genPayInstallmentRequest(stageIds, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The hook runs first.
					OrderInterface_G.this.payInstallmentCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for stage payments.
	 */
	public void payInstallmentCallback(Request request,Response<String> data){

	}

	/**
	 * Get to app/order/getOrderBuyoutPrice with orderId, parsed as ResponseBuyoutInfo.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetBuyoutInfoRequest(String orderId, Listener<Response<ResponseBuyoutInfo>, Object, Object> listener){
		Request request=new Request("get","app/order/getOrderBuyoutPrice").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取买断信息
	 */
	@Override
	public Response<ResponseBuyoutInfo> getBuyoutInfo(String orderId) {
		// The buyout info is fetched and dropped.
		getBuyoutInfo(orderId, null);
		return null;
	}
	/**
	 * 获取买断信息
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseBuyoutInfo> getBuyoutInfo(String orderId, final Listener<Response<ResponseBuyoutInfo>, Object, Object> listener) {
		// This is the listener path where the result can actually be read.
		Request request=genGetBuyoutInfoRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<ResponseBuyoutInfo>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResponseBuyoutInfo> data, Object extra1, Object extra2) {
					// The buyout info hook runs before the caller.
					OrderInterface_G.this.getBuyoutInfoCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for buyout info.
	 */
	public void getBuyoutInfoCallback(Request request,Response<ResponseBuyoutInfo> data){

	}

	/**
	 * Get to app/order/userOrderBuyoutApply with only orderId. No amount is sent, unlike
	 * genBuyoutRequest.
	 */
	@SuppressWarnings("unchecked")
	public Request genApplyBuyoutRequest(String orderId, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("get","app/order/userOrderBuyoutApply").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 申请买断
	 */
	@Override
	public Response<String> applyBuyout(String orderId) {
		// Applies with no listener, so the caller cannot see whether the application was accepted.
		applyBuyout(orderId, null);
		return null;
	}
	/**
	 * 申请买断
	 */
	@SuppressWarnings("unchecked")
	public Response<String> applyBuyout(String orderId, final Listener<Response<String>, Object, Object> listener) {
		// Same chain as the other single-id calls.
		Request request=genApplyBuyoutRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The hook runs first.
					OrderInterface_G.this.applyBuyoutCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for buyout applications.
	 */
	public void applyBuyoutCallback(Request request,Response<String> data){

	}

	/**
	 * Get to app/order/orderBuyOutDetail with orderId, parsed as ResponseBuyoutDetail rather than
	 * the ResponseBuyoutInfo of the price request.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetBuyoutDetailRequest(String orderId, Listener<Response<ResponseBuyoutDetail>, Object, Object> listener){
		Request request=new Request("get","app/order/orderBuyOutDetail").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取买断详情
	 */
	@Override
	public Response<ResponseBuyoutDetail> getBuyoutDetail(String orderId) {
		// Fetches the detail with no listener.
		getBuyoutDetail(orderId, null);
		return null;
	}
	/**
	 * 获取买断详情
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseBuyoutDetail> getBuyoutDetail(String orderId, final Listener<Response<ResponseBuyoutDetail>, Object, Object> listener) {
		// The listener must be typed for ResponseBuyoutDetail.
		Request request=genGetBuyoutDetailRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<ResponseBuyoutDetail>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResponseBuyoutDetail> data, Object extra1, Object extra2) {
					// The hook sees the detail first.
					OrderInterface_G.this.getBuyoutDetailCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for buyout detail.
	 */
	public void getBuyoutDetailCallback(Request request,Response<ResponseBuyoutDetail> data){

	}

	/**
	 * Get to app/order/orderBuyOutPay. It puts source as "Android" with a capital A, where the
	 * other builders that send source put "android". That field goes first, then orderId,
	 * payAmount and buyerId. payAmount is a String, so its format is the caller's choice.
	 */
	@SuppressWarnings("unchecked")
	public Request genBuyoutRequest(String orderId, String payAmount, String buyerId, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("get","app/order/orderBuyOutPay").setListener(listener)
				.put("source","Android")
				.put("orderId",orderId)
				.put("payAmount",payAmount)
				.put("buyerId",buyerId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 支付买断费用
	 */
	@Override
	public Response<String> buyout(String orderId, String payAmount, String buyerId) {
		// Sends the buyout payment with no listener.
		buyout(orderId, payAmount, buyerId, null);
		return null;
	}
	/**
	 * 支付买断费用
	 */
	@SuppressWarnings("unchecked")
	public Response<String> buyout(String orderId, String payAmount, String buyerId, final Listener<Response<String>, Object, Object> listener) {
		// payAmount comes before buyerId, as in the signature, and both are Strings, so swapping
		// them compiles.
		Request request=genBuyoutRequest(orderId, payAmount, buyerId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The buyout payment hook runs first.
					OrderInterface_G.this.buyoutCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for buyout payments.
	 */
	public void buyoutCallback(Request request,Response<String> data){

	}

	/**
	 * Get to app/order/getExpressInfo with orderId. genGetInstallOrderExpressRequest uses the same
	 * result type, ResponseOrderExpressInfo, under the hbfq prefix, so one listener type serves
	 * both.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetExpressInfoRequest(String orderId, Listener<Response<ResponseOrderExpressInfo>, Object, Object> listener){
		Request request=new Request("get","app/order/getExpressInfo").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取订单物流信息
	 */
	@Override
	public Response<ResponseOrderExpressInfo> getExpressInfo(String orderId) {
		// Fetches logistics with no listener.
		getExpressInfo(orderId, null);
		return null;
	}
	/**
	 * 获取订单物流信息
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseOrderExpressInfo> getExpressInfo(String orderId, final Listener<Response<ResponseOrderExpressInfo>, Object, Object> listener) {
		// Any listener of type Response<ResponseOrderExpressInfo> fits here and also fits
		// getInstallOrderExpress.
		Request request=genGetExpressInfoRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<ResponseOrderExpressInfo>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResponseOrderExpressInfo> data, Object extra1, Object extra2) {
					// The hook runs first.
					OrderInterface_G.this.getExpressInfoCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for app/order logistics.
	 */
	public void getExpressInfoCallback(Request request,Response<ResponseOrderExpressInfo> data){

	}

	/**
	 * Get to app/reletOrder/userApplyReletOrder with orderId, parsed as ResponseRenewalInfo. It is
	 * the first of four builders on the reletOrder path.
	 */
	@SuppressWarnings("unchecked")
	public Request genApplyRenewalOrderRequest(String orderId, Listener<Response<ResponseRenewalInfo>, Object, Object> listener){
		Request request=new Request("get","app/reletOrder/userApplyReletOrder").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 申请续租
	 */
	@Override
	public Response<ResponseRenewalInfo> applyRenewalOrder(String orderId) {
		// Applies for renewal with nothing listening.
		applyRenewalOrder(orderId, null);
		return null;
	}
	/**
	 * 申请续租
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseRenewalInfo> applyRenewalOrder(String orderId, final Listener<Response<ResponseRenewalInfo>, Object, Object> listener) {
		// The renewal info reaches the caller only through this overload.
		Request request=genApplyRenewalOrderRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<ResponseRenewalInfo>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResponseRenewalInfo> data, Object extra1, Object extra2) {
					// The hook runs before the caller.
					OrderInterface_G.this.applyRenewalOrderCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for renewal applications.
	 */
	public void applyRenewalOrderCallback(Request request,Response<ResponseRenewalInfo> data){

	}

	/**
	 * Get to reletOrderGetCouponDTOList with orderId and an int duration. duration is a String in
	 * the confirm and commit builders that follow, so a caller moving between them must convert: 3
	 * goes out here as the int 3, but as "3" in genConfirmRenewalOrderRequest.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetRenewalCouponRequest(String orderId, int duration, Listener<Response<List<ResponseRenewalCoupon>>, Object, Object> listener){
		Request request=new Request("get","app/reletOrder/reletOrderGetCouponDTOList").setListener(listener)
				.put("orderId",orderId)
				.put("duration",duration);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取续租优惠券
	 *
	 */
	@Override
	public Response<List<ResponseRenewalCoupon>> getRenewalCoupon(String orderId, int duration) {
		// Fetches coupons with no listener.
		getRenewalCoupon(orderId, duration, null);
		return null;
	}
	/**
	 * 获取续租优惠券
	 *
	 */
	@SuppressWarnings("unchecked")
	public Response<List<ResponseRenewalCoupon>> getRenewalCoupon(String orderId, int duration, final Listener<Response<List<ResponseRenewalCoupon>>, Object, Object> listener) {
		// duration stays an int all the way to the builder.
		Request request=genGetRenewalCouponRequest(orderId, duration, listener);
		if (listener != null){
			request.setListener(new Listener<Response<List<ResponseRenewalCoupon>>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<List<ResponseRenewalCoupon>> data, Object extra1, Object extra2) {
					// The coupon hook runs first.
					OrderInterface_G.this.getRenewalCouponCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for renewal coupons.
	 */
	public void getRenewalCouponCallback(Request request,Response<List<ResponseRenewalCoupon>> data){

	}

	/**
	 * Post to app/reletOrder/reletOrderConfirm with source "android" fixed, then orderId, duration
	 * and rentStartTime as Strings. The start time's format is whatever the caller passes.
	 */
	@SuppressWarnings("unchecked")
	public Request genConfirmRenewalOrderRequest(String orderId, String duration, String rentStartTime, Listener<Response<ResponseRenewalConfirmOrder>, Object, Object> listener){
		Request request=new Request("post","app/reletOrder/reletOrderConfirm").setListener(listener)
				.put("source","android")
				.put("orderId",orderId)
				.put("duration",duration)
				.put("rentStartTime",rentStartTime);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 确认续租清单
	 */
	@Override
	public Response<ResponseRenewalConfirmOrder> confirmRenewalOrder(String orderId, String duration, String rentStartTime) {
		// Confirms with no listener, so the confirm data is lost.
		confirmRenewalOrder(orderId, duration, rentStartTime, null);
		return null;
	}
	/**
	 * 确认续租清单
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseRenewalConfirmOrder> confirmRenewalOrder(String orderId, String duration, String rentStartTime, final Listener<Response<ResponseRenewalConfirmOrder>, Object, Object> listener) {
		// Three String arguments in signature order.
		Request request=genConfirmRenewalOrderRequest(orderId, duration, rentStartTime, listener);
		if (listener != null){
			request.setListener(new Listener<Response<ResponseRenewalConfirmOrder>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResponseRenewalConfirmOrder> data, Object extra1, Object extra2) {
					// The hook runs before the caller.
					OrderInterface_G.this.confirmRenewalOrderCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for renewal confirmations.
	 */
	public void confirmRenewalOrderCallback(Request request,Response<ResponseRenewalConfirmOrder> data){

	}

	/**
	 * Post to reletOrderSubmit with source "android" and nine String fields: the total to pay, a
	 * remark, and two coupon id and value pairs. No arithmetic happens here, so reletNeedPayTotal
	 * is sent exactly as given and nothing checks it against the coupon values. Example: a total
	 * of "90" with a coupon value "10" is sent as those two strings, not reduced to "80".
	 */
	@SuppressWarnings("unchecked")
	public Request genCommitRenewalOrderRequest(String orderId, String duration, String rentStartTime, String reletNeedPayTotal, String remark, String businessCouponId, String businessCouponValue, String platformCouponId, String platformCouponValue, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("post","app/reletOrder/reletOrderSubmit").setListener(listener)
				.put("source","android")
				.put("orderId",orderId)
				.put("duration",duration)
				.put("rentStartTime",rentStartTime)
				.put("reletNeedPayTotal",reletNeedPayTotal)
				.put("remark",remark)
				.put("businessCouponId",businessCouponId)
				.put("businessCouponValue",businessCouponValue)
				.put("platformCouponId",platformCouponId)
				.put("platformCouponValue",platformCouponValue);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 提交续租订单
	 *
	 */
	@Override
	public Response<String> commitRenewalOrder(String orderId, String duration, String rentStartTime, String reletNeedPayTotal, String remark, String businessCouponId, String businessCouponValue, String platformCouponId, String platformCouponValue) {
		// Submits the renewal with no listener.
		commitRenewalOrder(orderId, duration, rentStartTime, reletNeedPayTotal, remark, businessCouponId, businessCouponValue, platformCouponId, platformCouponValue, null);
		return null;
	}
	/**
	 * 提交续租订单
	 *
	 */
	@SuppressWarnings("unchecked")
	public Response<String> commitRenewalOrder(String orderId, String duration, String rentStartTime, String reletNeedPayTotal, String remark, String businessCouponId, String businessCouponValue, String platformCouponId, String platformCouponValue, final Listener<Response<String>, Object, Object> listener) {
		// Nine String arguments in a row, so any swap compiles. The order must match
		// genCommitRenewalOrderRequest's parameter list.
		Request request=genCommitRenewalOrderRequest(orderId, duration, rentStartTime, reletNeedPayTotal, remark, businessCouponId, businessCouponValue, platformCouponId, platformCouponValue, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The hook runs first.
					OrderInterface_G.this.commitRenewalOrderCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for renewal submissions.
	 */
	public void commitRenewalOrderCallback(Request request,Response<String> data){

	}

	/**
	 * The first builder under the hbfq prefix: a post to hbfq/userOrders/orderConfirm with four
	 * String fields. totalPeriods is sent as text, and userAddressId is a String here, whereas the
	 * app/order submit takes an int address id.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetInstallmentConfirmOrderInfoRequest(String skuId, String productId, String totalPeriods, String userAddressId, Listener<Response<ResponseInstallmentConfirmOrder>, Object, Object> listener){
		Request request=new Request("post","hbfq/userOrders/orderConfirm").setListener(listener)
				.put("skuId",skuId)
				.put("productId",productId)
				.put("totalPeriods",totalPeriods)
				.put("userAddressId",userAddressId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取分期确认订单相关数据
	 */
	@Override
	public Response<ResponseInstallmentConfirmOrder> getInstallmentConfirmOrderInfo(String skuId, String productId, String totalPeriods, String userAddressId) {
		// Requests the confirm data with no listener.
		getInstallmentConfirmOrderInfo(skuId, productId, totalPeriods, userAddressId, null);
		return null;
	}
	/**
	 * 获取分期确认订单相关数据
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseInstallmentConfirmOrder> getInstallmentConfirmOrderInfo(String skuId, String productId, String totalPeriods, String userAddressId, final Listener<Response<ResponseInstallmentConfirmOrder>, Object, Object> listener) {
		// All four values are Strings, so the caller converts any numeric ids before calling.
		Request request=genGetInstallmentConfirmOrderInfoRequest(skuId, productId, totalPeriods, userAddressId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<ResponseInstallmentConfirmOrder>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResponseInstallmentConfirmOrder> data, Object extra1, Object extra2) {
					// The hook runs before the caller.
					OrderInterface_G.this.getInstallmentConfirmOrderInfoCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for hbfq confirm data.
	 */
	public void getInstallmentConfirmOrderInfoCallback(Request request,Response<ResponseInstallmentConfirmOrder> data){

	}

	/**
	 * Post to hbfq/userOrders/orderSubmit. buyerId is not a parameter and is always put as a fixed
	 * literal before the seven caller fields. additionIdList goes to put as a List object, like
	 * status in the count request.
	 */
	@SuppressWarnings("unchecked")
	public Request genCommitInstallmentOrderRequest(String skuId, String userAddressId, String orderId, String totalPeriods, String userRemark, String platformCouponId, List<String> additionIdList, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("post","hbfq/userOrders/orderSubmit").setListener(listener)
				.put("buyerId","")
				.put("skuId",skuId)
				.put("userAddressId",userAddressId)
				.put("orderId",orderId)
				.put("totalPeriods",totalPeriods)
				.put("userRemark",userRemark)
				.put("platformCouponId",platformCouponId)
				.put("additionIdList",additionIdList);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 提交分期订单
	 *
	 */
	@Override
	public Response<String> commitInstallmentOrder(String skuId, String userAddressId, String orderId, String totalPeriods, String userRemark, String platformCouponId, List<String> additionIdList) {
		// Submits with no listener.
		commitInstallmentOrder(skuId, userAddressId, orderId, totalPeriods, userRemark, platformCouponId, additionIdList, null);
		return null;
	}
	/**
	 * 提交分期订单
	 *
	 */
	@SuppressWarnings("unchecked")
	public Response<String> commitInstallmentOrder(String skuId, String userAddressId, String orderId, String totalPeriods, String userRemark, String platformCouponId, List<String> additionIdList, final Listener<Response<String>, Object, Object> listener) {
		// The List argument is passed by reference into the request; this class makes no copy.
		Request request=genCommitInstallmentOrderRequest(skuId, userAddressId, orderId, totalPeriods, userRemark, platformCouponId, additionIdList, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The hook runs first.
					OrderInterface_G.this.commitInstallmentOrderCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for hbfq submissions.
	 */
	public void commitInstallmentOrderCallback(Request request,Response<String> data){

	}

	/**
	 * Get to hbfq/userOrders/orderSubmitAgain with the same fixed buyerId literal and the orderId.
	 * It shares its doc text with payInstallment, but targets a different path and takes an order
	 * id rather than stage ids.
	 */
	@SuppressWarnings("unchecked")
	public Request genPayInstallmentOrderRequest(String orderId, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("get","hbfq/userOrders/orderSubmitAgain").setListener(listener)
				.put("buyerId","")
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 支付分期订单
	 */
	@Override
	public Response<String> payInstallmentOrder(String orderId) {
		// Sends with no listener.
		payInstallmentOrder(orderId, null);
		return null;
	}
	/**
	 * 支付分期订单
	 */
	@SuppressWarnings("unchecked")
	public Response<String> payInstallmentOrder(String orderId, final Listener<Response<String>, Object, Object> listener) {
		// Follows the same chain as the other single-id calls.
		Request request=genPayInstallmentOrderRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The hook runs before the caller.
					OrderInterface_G.this.payInstallmentOrderCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for orderSubmitAgain responses.
	 */
	public void payInstallmentOrderCallback(Request request,Response<String> data){

	}

	/**
	 * Paged post to hbfq/userOrders/userOrdersList. The argument order is showStatus, pageNumber,
	 * pageSize, unlike getMyOrderList, which puts paging first, and there is no status list here.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetInstallmentOrderListRequest(String showStatus, int pageNumber, int pageSize, Listener<Response<ResList<ResponseInstallmentOrder>>, Object, Object> listener){
		Request request=new Request("post","hbfq/userOrders/userOrdersList").setListener(listener)
				.put("showStatus",showStatus)
				.put("pageNumber",pageNumber)
				.put("pageSize",pageSize);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 获取分期订单列表
	 *
	 */
	@Override
	public Response<ResList<ResponseInstallmentOrder>> getInstallmentOrderList(String showStatus, int pageNumber, int pageSize) {
		// Fetches the page with nobody listening.
		getInstallmentOrderList(showStatus, pageNumber, pageSize, null);
		return null;
	}
	/**
	 * 获取分期订单列表
	 *
	 */
	@SuppressWarnings("unchecked")
	public Response<ResList<ResponseInstallmentOrder>> getInstallmentOrderList(String showStatus, int pageNumber, int pageSize, final Listener<Response<ResList<ResponseInstallmentOrder>>, Object, Object> listener) {
		// The ints pass through unchecked, exactly as in the app/order list.
		Request request=genGetInstallmentOrderListRequest(showStatus, pageNumber, pageSize, listener);
		if (listener != null){
			request.setListener(new Listener<Response<ResList<ResponseInstallmentOrder>>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResList<ResponseInstallmentOrder>> data, Object extra1, Object extra2) {
					// The hook runs first.
					OrderInterface_G.this.getInstallmentOrderListCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for hbfq list pages.
	 */
	public void getInstallmentOrderListCallback(Request request,Response<ResList<ResponseInstallmentOrder>> data){

	}

	/**
	 * Post to hbfq/userOrders/userApplyRefund with orderId, refundReason and refundRemark: three
	 * Strings in signature order.
	 */
	@SuppressWarnings("unchecked")
	public Request genInstallOrderApplyRefundRequest(String orderId, String refundReason, String refundRemark, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("post","hbfq/userOrders/userApplyRefund").setListener(listener)
				.put("orderId",orderId)
				.put("refundReason",refundReason)
				.put("refundRemark",refundRemark);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 申请取消分期订单
	 */
	@Override
	public Response<String> installOrderApplyRefund(String orderId, String refundReason, String refundRemark) {
		// Sends the refund application with no listener.
		installOrderApplyRefund(orderId, refundReason, refundRemark, null);
		return null;
	}
	/**
	 * 申请取消分期订单
	 */
	@SuppressWarnings("unchecked")
	public Response<String> installOrderApplyRefund(String orderId, String refundReason, String refundRemark, final Listener<Response<String>, Object, Object> listener) {
		// refundReason and refundRemark are both Strings, so swapping them compiles.
		Request request=genInstallOrderApplyRefundRequest(orderId, refundReason, refundRemark, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The hook runs before the caller.
					OrderInterface_G.this.installOrderApplyRefundCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for refund applications.
	 */
	public void installOrderApplyRefundCallback(Request request,Response<String> data){

	}

	/**
	 * The hbfq counterpart of genOrderReceivedRequest, with the same last path segment, the same
	 * single field and a different prefix.
	 */
	@SuppressWarnings("unchecked")
	public Request genInstallOrderReceivedRequest(String orderId, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("get","hbfq/userOrders/userConfirmReceipt").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 分期订单确认收获
	 */
	@Override
	public Response<String> installOrderReceived(String orderId) {
		// Confirms receipt with no listener.
		installOrderReceived(orderId, null);
		return null;
	}
	/**
	 * 分期订单确认收获
	 */
	@SuppressWarnings("unchecked")
	public Response<String> installOrderReceived(String orderId, final Listener<Response<String>, Object, Object> listener) {
		// Same flow as orderReceived, sent to the other prefix.
		Request request=genInstallOrderReceivedRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The hook runs first.
					OrderInterface_G.this.installOrderReceivedCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for hbfq receipt confirmations.
	 */
	public void installOrderReceivedCallback(Request request,Response<String> data){

	}

	/**
	 * Puts a java.io.File as a field, the only builder here that does. How the file is encoded and
	 * when it is read are left to Request. The declared result is Response<String>.
	 */
	@SuppressWarnings("unchecked")
	public Request genUploadImageRequest(File file, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("post","hbfq/productComment/upload").setListener(listener)
				.put("file",file);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 评论上传图片
	 *
	 */
	@Override
	public Response<String> uploadImage(File file) {
		// Uploads with no listener, so nothing receives the response.
		uploadImage(file, null);
		return null;
	}
	/**
	 * 评论上传图片
	 *
	 */
	@SuppressWarnings("unchecked")
	public Response<String> uploadImage(File file, final Listener<Response<String>, Object, Object> listener) {
		// The File is not checked for existence here; the request is built and started as given.
		Request request=genUploadImageRequest(file, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The upload hook runs first.
					OrderInterface_G.this.uploadImageCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for image uploads.
	 */
	public void uploadImageCallback(Request request,Response<String> data){

	}

	/**
	 * Post to hbfq/userOrders/userOrderEvaluation with orderId, an int score, content, and picUrl
	 * as a List. score is not range-checked here, and nothing here links this call to uploadImage;
	 * the caller supplies the list.
	 */
	@SuppressWarnings("unchecked")
	public Request genPublishInstallProductCommentRequest(String orderId, int score, String content, List<String> picUrl, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("post","hbfq/userOrders/userOrderEvaluation").setListener(listener)
				.put("orderId",orderId)
				.put("score",score)
				.put("content",content)
				.put("picUrl",picUrl);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 分期商品上传评论
	 *
	 */
	@Override
	public Response<String> publishInstallProductComment(String orderId, int score, String content, List<String> picUrl) {
		// Posts the comment with no listener.
		publishInstallProductComment(orderId, score, content, picUrl, null);
		return null;
	}
	/**
	 * 分期商品上传评论
	 *
	 */
	@SuppressWarnings("unchecked")
	public Response<String> publishInstallProductComment(String orderId, int score, String content, List<String> picUrl, final Listener<Response<String>, Object, Object> listener) {
		// score stays an int and picUrl a List all the way to put.
		Request request=genPublishInstallProductCommentRequest(orderId, score, content, picUrl, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The hook runs before the caller.
					OrderInterface_G.this.publishInstallProductCommentCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for comment posts.
	 */
	public void publishInstallProductCommentCallback(Request request,Response<String> data){

	}

	/**
	 * hbfq detail get, parsed as ResponseInstallOrderDetail rather than the ResponseOrderDetail of
	 * the app/order detail request.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetInstallOrderDetailRequest(String orderId, Listener<Response<ResponseInstallOrderDetail>, Object, Object> listener){
		Request request=new Request("get","hbfq/userOrders/selectUserOrderDetail").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 分期订单详情
	 */
	@Override
	public Response<ResponseInstallOrderDetail> getInstallOrderDetail(String orderId) {
		// Fetches the detail with no listener.
		getInstallOrderDetail(orderId, null);
		return null;
	}
	/**
	 * 分期订单详情
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseInstallOrderDetail> getInstallOrderDetail(String orderId, final Listener<Response<ResponseInstallOrderDetail>, Object, Object> listener) {
		// The listener must be typed for ResponseInstallOrderDetail.
		Request request=genGetInstallOrderDetailRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<ResponseInstallOrderDetail>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResponseInstallOrderDetail> data, Object extra1, Object extra2) {
					// The hook runs first.
					OrderInterface_G.this.getInstallOrderDetailCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for hbfq detail.
	 */
	public void getInstallOrderDetailCallback(Request request,Response<ResponseInstallOrderDetail> data){

	}

	/**
	 * hbfq get for logistics, parsed into the same ResponseOrderExpressInfo type as
	 * getExpressInfo.
	 */
	@SuppressWarnings("unchecked")
	public Request genGetInstallOrderExpressRequest(String orderId, Listener<Response<ResponseOrderExpressInfo>, Object, Object> listener){
		Request request=new Request("get","hbfq/userOrders/getExpressInfo").setListener(listener)
				.put("orderId",orderId);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 分期物流详情
	 *
	 */
	@Override
	public Response<ResponseOrderExpressInfo> getInstallOrderExpress(String orderId) {
		// Fetches with no listener.
		getInstallOrderExpress(orderId, null);
		return null;
	}
	/**
	 * 分期物流详情
	 *
	 */
	@SuppressWarnings("unchecked")
	public Response<ResponseOrderExpressInfo> getInstallOrderExpress(String orderId, final Listener<Response<ResponseOrderExpressInfo>, Object, Object> listener) {
		// Same listener type as getExpressInfo, so one handler can serve both.
		Request request=genGetInstallOrderExpressRequest(orderId, listener);
		if (listener != null){
			request.setListener(new Listener<Response<ResponseOrderExpressInfo>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<ResponseOrderExpressInfo> data, Object extra1, Object extra2) {
					// The hook runs before the caller.
					OrderInterface_G.this.getInstallOrderExpressCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for hbfq logistics.
	 */
	public void getInstallOrderExpressCallback(Request request,Response<ResponseOrderExpressInfo> data){

	}

	/**
	 * Get to hbfq/userOrders/orderCancel with orderId and reason, the same two keys as the
	 * app/order cancel. It differs from installOrderApplyRefund, which posts a reason and a remark
	 * to another path.
	 */
	@SuppressWarnings("unchecked")
	public Request genCancelInstallOrderRequest(String orderId, String reason, Listener<Response<String>, Object, Object> listener){
		Request request=new Request("get","hbfq/userOrders/orderCancel").setListener(listener)
				.put("orderId",orderId)
				.put("reason",reason);
		if (mInterceptor!=null)
			mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * 取消分期订单
	 *
	 */
	@Override
	public Response<String> cancelInstallOrder(String orderId, String reason) {
		// Cancels with no listener, so failures go unseen.
		cancelInstallOrder(orderId, reason, null);
		return null;
	}
	/**
	 * 取消分期订单
	 *
	 */
	@SuppressWarnings("unchecked")
	public Response<String> cancelInstallOrder(String orderId, String reason, final Listener<Response<String>, Object, Object> listener) {
		// reason is not checked here.
		Request request=genCancelInstallOrderRequest(orderId, reason, listener);
		if (listener != null){
			request.setListener(new Listener<Response<String>, Object, Object>() {
				@Override
				public void onRawData(Request request, byte[] data) {
					if(listener!=null)
						listener.onRawData(request, data);
				}

				@Override
				public void onTranslateJson(Request request, String json) {
					if(listener!=null)
						listener.onTranslateJson(request, json);
				}

				@Override
				public void onResponseListener(Request request, Response<String> data, Object extra1, Object extra2) {
					// The hook runs first.
					OrderInterface_G.this.cancelInstallOrderCallback(request, data);
					if(listener!=null)
						listener.onResponseListener(request, data, extra1, extra2);
				}

				@Override
				public void onErrorListener(Request request, Exception e) {
					if(listener!=null)
						listener.onErrorListener(request, e);
				}
			});
		}
		request.start();
		return null;
	}
	/**
	 * Empty hook for hbfq cancellations; like every hook in this class, it runs only when the
	 * caller passed a listener.
	 */
	public void cancelInstallOrderCallback(Request request,Response<String> data){

	}

}
