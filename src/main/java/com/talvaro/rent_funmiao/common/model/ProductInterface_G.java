/*
 * Builds and launches the product, category, search, comment, update and shop HTTP requests as an
 * implementation of ProductInterface. For each endpoint, a genXRequest method assembles a Request
 * with its method, path and parameters, then hands it to the optional shared interceptor. The
 * matching X method wraps the caller's listener so that an overridable XCallback hook sees each
 * response first, and then calls start. The overload without a listener passes null, so no wrapper
 * is installed and the hook never runs. Every X method returns null, so results reach callers only
 * through listener events.
 */
package com.talvaro.rent_funmiao.common.model;

import com.melrono.app.module.ModuleLife;
import com.melrono.net.GenRequestInterceptor;
import com.melrono.net.Request;
import com.melrono.net.listener.Listener;
import com.talvaro.rent_funmiao.common.model.response.ProductComment;
import com.talvaro.rent_funmiao.common.model.response.ResList;
import com.talvaro.rent_funmiao.common.model.response.Response;
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryOrCategoryProduct;
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryProduct;
import com.talvaro.rent_funmiao.common.model.response.ResponseForceUpdate;
import com.talvaro.rent_funmiao.common.model.response.ResponseIndex;
import com.talvaro.rent_funmiao.common.model.response.ResponseIndexComment;
import com.talvaro.rent_funmiao.common.model.response.ResponseProductDetail;
import com.talvaro.rent_funmiao.common.model.response.ResponseRecommendWrapper;
import com.talvaro.rent_funmiao.common.model.response.ResponseSearchHistory;
import com.talvaro.rent_funmiao.common.model.response.ResponseSearchedProduct;
import com.talvaro.rent_funmiao.common.model.response.ResponseShopProduct;
import com.talvaro.rent_funmiao.common.model.response.UpdateData;
import com.talvaro.rent_funmiao.common.model.response.UpdateResponse;

import java.util.List;

/**
 * Subclasses can override any of the empty XCallback methods to watch parsed responses in one
 * place, because each wrapper calls its hook before the caller's own onResponseListener.
 */
public class ProductInterface_G implements ProductInterface{
	/**
	 * Shared by every gen method. When non-null, it receives genCompleteBefore for each Request
	 * after all parameters are put and before the request is returned, so it always sees the
	 * finished request. It stays null after the no-argument constructor.
	 */
	GenRequestInterceptor<Request> mInterceptor;

	/**
	 * Leaves mInterceptor null, so requests are built and started with no extra step before they
	 * are returned.
	 */
	public ProductInterface_G() {
	}

	/**
	 * Uses the given interceptor for every request this instance builds; passing null behaves like
	 * the no-argument constructor.
	 */
	public ProductInterface_G(GenRequestInterceptor<Request> interceptor) {
		mInterceptor = interceptor;
	}

	/**
	 * Creates an interceptor bound to moduleLife, so every request built by this instance is
	 * handed the same lifecycle through setHostLifecycle.
	 */
	public ProductInterface_G(final ModuleLife moduleLife) {
		mInterceptor=new GenRequestInterceptor<Request>() {
			@Override
			public void genCompleteBefore(Request request) {
				// moduleLife is final so the anonymous interceptor can capture it; the same object
				// is set on each request, not a copy per call.
				request.setHostLifecycle(moduleLife);
			}
		};
	}

	/**
	 * Empty hook for index responses. It runs only when a listener was supplied and only for a
	 * response, never for onErrorListener.
	 */
	public void getIndexCallback(Request r, Response<ResponseIndex> result){}
	/**
	 * Builds a GET to app/index/getIndexActionList with channel as its only parameter; channel 3,
	 * for example, gives channel=3. The caller's listener is attached here too, so a request built
	 * by this method and started by the caller reports straight to that listener without the hook.
	 */
	public Request genGetIndexRequest(int channel, Listener<Response<ResponseIndex>, Object, Object> listener) {
		Request request = new Request("get", "app/index/getIndexActionList").setListener(listener).put("channel", channel);
		// The interceptor runs after every put, so anything it adds or reads reflects the complete
		// request.
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Delegates with a null listener, so the request is started but neither the hook nor any
	 * listener sees the response; the return is always null.
	 */
	public Response<ResponseIndex> getIndex(int channel){
		getIndex(channel,null);
		return null;
	}
	/**
	 * Starts the index request and returns null at once; the parsed ResponseIndex is only
	 * available through listener.
	 */
	public Response<ResponseIndex> getIndex(int channel,Listener<Response<ResponseIndex>, Object, Object> listener){
		Request request = genGetIndexRequest(channel, listener);
		// A wrapper is made only for a non-null listener. It forwards raw bytes, translated JSON
		// and errors unchanged, and on a response calls getIndexCallback before
		// listener.onResponseListener.
		if (listener != null) request.setListener(new Listener<Response<ResponseIndex>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResponseIndex> result, Object extra1, Object extra2) {
				// The hook runs first, so if an override throws, the next line never runs and the
				// caller's listener misses the result.
				getIndexCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		// start comes after setListener, so the request already carries the wrapper when it runs.
		request.start();
		return null;
	}

	/**
	 * Hook for the hbfq index response, with the same timing as getIndexCallback: after a
	 * response, before the caller's listener, never on error.
	 */
	public void getInstallIndexCallback(Request r, Response<ResponseIndex> result){}
	public Request genGetInstallIndexRequest(Listener<Response<ResponseIndex>, Object, Object> listener) {
		// Same GET shape as genGetIndexRequest but under the hbfq prefix, and channel is always
		// the string "1" instead of a caller-supplied int.
		Request request = new Request("get", "hbfq/index/getIndexActionList").setListener(listener).put("channel", "1");
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Takes no channel, so the only input that varies is the listener; with none, the hook is
	 * skipped.
	 */
	public Response<ResponseIndex> getInstallIndex(){
		getInstallIndex(null);
		return null;
	}
	public Response<ResponseIndex> getInstallIndex(Listener<Response<ResponseIndex>, Object, Object> listener){
		Request request = genGetInstallIndexRequest(listener);
		// Forwards all four listener events. Only onResponseListener adds the
		// getInstallIndexCallback step in front.
		if (listener != null) request.setListener(new Listener<Response<ResponseIndex>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResponseIndex> result, Object extra1, Object extra2) {
				getInstallIndexCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		// Launches the request built above; the null return below means callers must not read a
		// result from this method.
		request.start();
		return null;
	}

	/**
	 * Receives the category list before the caller's listener; the payload is a List wrapped in
	 * Response.
	 */
	public void getCategoryListCallback(Request r, Response<List<ResponseCategoryOrCategoryProduct>> result){}
	public Request genGetCategoryListRequest(int categoryId, Listener<Response<List<ResponseCategoryOrCategoryProduct>>, Object, Object> listener) {
		// GET with a single int categoryId. For example, getCategoryList(12, l) sends
		// categoryId=12 to app/category/selectReceptionCategoryList.
		Request request = new Request("get", "app/category/selectReceptionCategoryList").setListener(listener).put("categoryId", categoryId);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Listener-less form: the request is started, but the result is dropped because no wrapper or
	 * hook is attached.
	 */
	public Response<List<ResponseCategoryOrCategoryProduct>> getCategoryList(int categoryId){
		getCategoryList(categoryId,null);
		return null;
	}
	public Response<List<ResponseCategoryOrCategoryProduct>> getCategoryList(int categoryId,Listener<Response<List<ResponseCategoryOrCategoryProduct>>, Object, Object> listener){
		Request request = genGetCategoryListRequest(categoryId, listener);
		// The wrapper is parameterised on the same List type as the hook, so the result passes
		// through without casting.
		if (listener != null) request.setListener(new Listener<Response<List<ResponseCategoryOrCategoryProduct>>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<List<ResponseCategoryOrCategoryProduct>> result, Object extra1, Object extra2) {
				// Hook call first, then the caller, in that fixed order for every response.
				getCategoryListCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		// Nothing is returned but null, so callers that need the categories must pass a listener.
		request.start();
		return null;
	}

	/**
	 * Hook for paged search results. ResList wraps the ResponseSearchedProduct page inside
	 * Response.
	 */
	public void getProductBySearchCallback(Request r, Response<ResList<ResponseSearchedProduct>> result){}
	/**
	 * POST with six parameters put in this order: content, minRentCycleDays, oldNewDegreeStatus,
	 * orderBy, pageNumber, pageSize. The two filters are boxed Integer and may be passed as null.
	 * For example, getProductBySearch("tent", 7, null, o, 1, 20) puts content "tent",
	 * minRentCycleDays 7, oldNewDegreeStatus null, orderBy o, pageNumber 1 and pageSize 20.
	 */
	public Request genGetProductBySearchRequest(String content, Integer minRentCycleDays, Integer oldNewDegreeStatus, String orderBy, int pageNumber, int pageSize, Listener<Response<ResList<ResponseSearchedProduct>>, Object, Object> listener) {
		Request request = new Request("post", "app/product/productSearch").setListener(listener).put("content", content).put("minRentCycleDays", minRentCycleDays).put("oldNewDegreeStatus", oldNewDegreeStatus).put("orderBy", orderBy).put("pageNumber", pageNumber).put("pageSize", pageSize);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Passes all six search arguments through unchanged with a null listener, so the search runs
	 * without reporting back.
	 */
	public Response<ResList<ResponseSearchedProduct>> getProductBySearch(String content,Integer minRentCycleDays,Integer oldNewDegreeStatus,String orderBy,int pageNumber,int pageSize){
		getProductBySearch(content,minRentCycleDays,oldNewDegreeStatus,orderBy,pageNumber,pageSize,null);
		return null;
	}
	public Response<ResList<ResponseSearchedProduct>> getProductBySearch(String content,Integer minRentCycleDays,Integer oldNewDegreeStatus,String orderBy,int pageNumber,int pageSize,Listener<Response<ResList<ResponseSearchedProduct>>, Object, Object> listener){
		Request request = genGetProductBySearchRequest(content, minRentCycleDays, oldNewDegreeStatus, orderBy, pageNumber, pageSize, listener);
		// Same forwarding wrapper as the other endpoints; onErrorListener bypasses
		// getProductBySearchCallback entirely.
		if (listener != null) request.setListener(new Listener<Response<ResList<ResponseSearchedProduct>>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResList<ResponseSearchedProduct>> result, Object extra1, Object extra2) {
				// Override getProductBySearchCallback to see each page of results before the
				// screen's listener does.
				getProductBySearchCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for category product pages from selectCategoryProduct; it is not called for the hbfq
	 * variant, which has its own hook.
	 */
	public void getProductBySortCallback(Request r, Response<ResList<ResponseCategoryProduct>> result){}
	/**
	 * Shares the filter and paging parameters of the search request, but operateCategoryId
	 * replaces content and is a String here, unlike the int taken by
	 * genGetInstallCategoryProductRequest.
	 */
	public Request genGetProductBySortRequest(String operateCategoryId, Integer minRentCycleDays, Integer oldNewDegreeStatus, String orderBy, int pageNumber, int pageSize, Listener<Response<ResList<ResponseCategoryProduct>>, Object, Object> listener) {
		Request request = new Request("post", "app/category/selectCategoryProduct").setListener(listener).put("operateCategoryId", operateCategoryId).put("minRentCycleDays", minRentCycleDays).put("oldNewDegreeStatus", oldNewDegreeStatus).put("orderBy", orderBy).put("pageNumber", pageNumber).put("pageSize", pageSize);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Fire-and-forget sort query; all arguments are forwarded positionally, so their order must
	 * match the seven-argument overload.
	 */
	public Response<ResList<ResponseCategoryProduct>> getProductBySort(String operateCategoryId,Integer minRentCycleDays,Integer oldNewDegreeStatus,String orderBy,int pageNumber,int pageSize){
		getProductBySort(operateCategoryId,minRentCycleDays,oldNewDegreeStatus,orderBy,pageNumber,pageSize,null);
		return null;
	}
	public Response<ResList<ResponseCategoryProduct>> getProductBySort(String operateCategoryId,Integer minRentCycleDays,Integer oldNewDegreeStatus,String orderBy,int pageNumber,int pageSize,Listener<Response<ResList<ResponseCategoryProduct>>, Object, Object> listener){
		Request request = genGetProductBySortRequest(operateCategoryId, minRentCycleDays, oldNewDegreeStatus, orderBy, pageNumber, pageSize, listener);
		// Wraps listener so that getProductBySortCallback sees each page first.
		if (listener != null) request.setListener(new Listener<Response<ResList<ResponseCategoryProduct>>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResList<ResponseCategoryProduct>> result, Object extra1, Object extra2) {
				getProductBySortCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		// The request starts only after the wrapper is set; the method then returns null, not the
		// page.
		request.start();
		return null;
	}

	/**
	 * The payload type is the wildcard Response<?>, so an override of this hook gets an untyped
	 * body and must cast or inspect it itself.
	 */
	public void getRecruitCouponListCallback(Request r, Response<?> result){}
	public Request genGetRecruitCouponListRequest(Listener<Response<?>, Object, Object> listener) {
		// GET with no parameters of its own; only the interceptor can add anything before the
		// request is returned.
		Request request = new Request("get", "app/product/selectNewPackageList").setListener(listener);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Starts the coupon request without a listener, so the result is not observed.
	 */
	public Response<?> getRecruitCouponList(){
		getRecruitCouponList(null);
		return null;
	}
	public Response<?> getRecruitCouponList(Listener<Response<?>, Object, Object> listener){
		Request request = genGetRecruitCouponListRequest(listener);
		// The wrapper keeps the wildcard type; the hook and the listener receive the same result
		// object.
		if (listener != null) request.setListener(new Listener<Response<?>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<?> result, Object extra1, Object extra2) {
				getRecruitCouponListCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for a single product's detail, called before the caller's listener.
	 */
	public void getProductDetailCallback(Request r, Response<ResponseProductDetail> result){}
	public Request genGetProductDetailRequest(String itemId, Listener<Response<ResponseProductDetail>, Object, Object> listener) {
		// GET with itemId passed as a String. For example, getProductDetail("A17", l) sends
		// itemId=A17 to app/product/selectProductDetail.
		Request request = new Request("get", "app/product/selectProductDetail").setListener(listener).put("itemId", itemId);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Detail request with no listener: the request goes out, and the hook does not run.
	 */
	public Response<ResponseProductDetail> getProductDetail(String itemId){
		getProductDetail(itemId,null);
		return null;
	}
	public Response<ResponseProductDetail> getProductDetail(String itemId,Listener<Response<ResponseProductDetail>, Object, Object> listener){
		Request request = genGetProductDetailRequest(itemId, listener);
		// Forwards the four events; only the response path goes through getProductDetailCallback.
		if (listener != null) request.setListener(new Listener<Response<ResponseProductDetail>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResponseProductDetail> result, Object extra1, Object extra2) {
				getProductDetailCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for the recommendation wrapper object, run only on a response.
	 */
	public void getRecommendProductListCallback(Request r, Response<ResponseRecommendWrapper> result){}
	public Request genGetRecommendProductListRequest(Listener<Response<ResponseRecommendWrapper>, Object, Object> listener) {
		// GET with no parameters; the request's listener is set here and may be set again by the
		// caller below.
		Request request = new Request("get", "app/product/recommendPoductList").setListener(listener);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Fires the recommendation request and discards the outcome.
	 */
	public Response<ResponseRecommendWrapper> getRecommendProductList(){
		getRecommendProductList(null);
		return null;
	}
	public Response<ResponseRecommendWrapper> getRecommendProductList(Listener<Response<ResponseRecommendWrapper>, Object, Object> listener){
		Request request = genGetRecommendProductListRequest(listener);
		if (listener != null) request.setListener(new Listener<Response<ResponseRecommendWrapper>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResponseRecommendWrapper> result, Object extra1, Object extra2) {
				// The recommendation hook sees the response before the caller's listener, matching
				// every other endpoint here.
				getRecommendProductListCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for the clear-history response, whose body is typed as String.
	 */
	public void deleteSearchHistoryCallback(Request r, Response<String> result){}
	public Request genDeleteSearchHistoryRequest(Listener<Response<String>, Object, Object> listener) {
		// POST with a fixed type of "0". The method takes no argument, so callers cannot send any
		// other type value.
		Request request = new Request("post", "app/user/search/deleteHistory").setListener(listener).put("type", "0");
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Clears history without a listener, so success or failure is not reported to anyone.
	 */
	public Response<String> deleteSearchHistory(){
		deleteSearchHistory(null);
		return null;
	}
	public Response<String> deleteSearchHistory(Listener<Response<String>, Object, Object> listener){
		Request request = genDeleteSearchHistoryRequest(listener);
		// The wrapper forwards failures unchanged to the caller; the hook is skipped for them.
		if (listener != null) request.setListener(new Listener<Response<String>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
				// The hook runs before the caller learns the history was cleared.
				deleteSearchHistoryCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for the add-history response; it receives only the String body, not the word that was
	 * sent.
	 */
	public void addSearchHistoryCallback(Request r, Response<String> result){}
	public Request genAddSearchHistoryRequest(String word, Listener<Response<String>, Object, Object> listener) {
		// POST with a single word parameter; for example, addSearchHistory("tent") sends word=tent
		// to app/user/search/insertHistory.
		Request request = new Request("post", "app/user/search/insertHistory").setListener(listener).put("word", word);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Records the word without waiting for or reporting the result.
	 */
	public Response<String> addSearchHistory(String word){
		addSearchHistory(word,null);
		return null;
	}
	public Response<String> addSearchHistory(String word,Listener<Response<String>, Object, Object> listener){
		Request request = genAddSearchHistoryRequest(word, listener);
		if (listener != null) request.setListener(new Listener<Response<String>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
				// The hook is called with the Request, so an override can read what was sent from
				// it rather than from the word argument, which it does not receive.
				addSearchHistoryCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for the saved search history list.
	 */
	public void getSearchHistoryCallback(Request r, Response<List<ResponseSearchHistory>> result){}
	public Request genGetSearchHistoryRequest(Listener<Response<List<ResponseSearchHistory>>, Object, Object> listener) {
		// A POST that puts no parameters of its own; any values come from the interceptor.
		Request request = new Request("post", "app/user/search/selectHistory").setListener(listener);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Loads history with no listener; since the return is null, this form cannot deliver the list.
	 */
	public Response<List<ResponseSearchHistory>> getSearchHistory(){
		getSearchHistory(null);
		return null;
	}
	public Response<List<ResponseSearchHistory>> getSearchHistory(Listener<Response<List<ResponseSearchHistory>>, Object, Object> listener){
		Request request = genGetSearchHistoryRequest(listener);
		if (listener != null) request.setListener(new Listener<Response<List<ResponseSearchHistory>>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<List<ResponseSearchHistory>> result, Object extra1, Object extra2) {
				// The hook gets the parsed list first, then the caller's listener gets the same
				// object.
				getSearchHistoryCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * This endpoint uses UpdateResponse<UpdateData> instead of Response, so its hook and listener
	 * have that envelope type.
	 */
	public void getMyVersionInfoCallback(Request r, UpdateResponse<UpdateData> result){}
	public Request genGetMyVersionInfoRequest(Listener<UpdateResponse<UpdateData>, Object, Object> listener) {
		// The only request here built from an absolute URL, with fixed path segments, rather than
		// a relative path; no parameters are put.
		Request request = new Request("get", "https://open.updates.example/api/app/checkupdate/YOUR_APP_ID/android/com.talvaro.rent_funmiao/42").setListener(listener);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Starts the version lookup without a listener, so its result is discarded.
	 */
	public UpdateResponse<UpdateData> getMyVersionInfo(){
		getMyVersionInfo(null);
		return null;
	}
	public UpdateResponse<UpdateData> getMyVersionInfo(Listener<UpdateResponse<UpdateData>, Object, Object> listener){
		Request request = genGetMyVersionInfoRequest(listener);
		// The wrapper is typed on UpdateResponse to match the envelope used by this endpoint
		// alone.
		if (listener != null) request.setListener(new Listener<UpdateResponse<UpdateData>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, UpdateResponse<UpdateData> result, Object extra1, Object extra2) {
				// The version hook runs before the caller sees the UpdateData result.
				getMyVersionInfoCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for the forced-update check result.
	 */
	public void checkForceUpdateCallback(Request r, Response<ResponseForceUpdate> result){}
	public Request genCheckForceUpdateRequest(int version, Listener<Response<ResponseForceUpdate>, Object, Object> listener) {
		// GET that always puts source "android", followed by the caller's int version. For
		// example, checkForceUpdate(120, l) sends source=android and version=120.
		Request request = new Request("get", "app/user/appForcedUpdating").setListener(listener).put("source", "android").put("version", version);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Checks for a forced update without a listener; the answer is not delivered anywhere.
	 */
	public Response<ResponseForceUpdate> checkForceUpdate(int version){
		checkForceUpdate(version,null);
		return null;
	}
	public Response<ResponseForceUpdate> checkForceUpdate(int version,Listener<Response<ResponseForceUpdate>, Object, Object> listener){
		Request request = genCheckForceUpdateRequest(version, listener);
		// Only a supplied listener triggers the wrapper and therefore checkForceUpdateCallback.
		if (listener != null) request.setListener(new Listener<Response<ResponseForceUpdate>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResponseForceUpdate> result, Object extra1, Object extra2) {
				// The hook sees the ResponseForceUpdate before the caller, so an override can act
				// on it before any listener reacts.
				checkForceUpdateCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for the list of comments shown on the index.
	 */
	public void getIndexGoodsCommentCallback(Request r, Response<List<ResponseIndexComment>> result){}
	public Request genGetIndexGoodsCommentRequest(Listener<Response<List<ResponseIndexComment>>, Object, Object> listener) {
		// GET with no parameters of its own.
		Request request = new Request("get", "app/productComment/getClientShowCommentList").setListener(listener);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Loads index comments with no observer of the result.
	 */
	public Response<List<ResponseIndexComment>> getIndexGoodsComment(){
		getIndexGoodsComment(null);
		return null;
	}
	public Response<List<ResponseIndexComment>> getIndexGoodsComment(Listener<Response<List<ResponseIndexComment>>, Object, Object> listener){
		Request request = genGetIndexGoodsCommentRequest(listener);
		if (listener != null) request.setListener(new Listener<Response<List<ResponseIndexComment>>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<List<ResponseIndexComment>> result, Object extra1, Object extra2) {
				// The hook runs ahead of the caller's listener on each response, and never on
				// errors.
				getIndexGoodsCommentCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for a page of product comments; the payload nests a List inside ResList inside
	 * Response.
	 */
	public void getGoodsCommentCallback(Request r, Response<ResList<List<ProductComment>>> result){}
	public Request genGetGoodsCommentRequest(int pageNumber, int pageSize, String productId, Listener<Response<ResList<List<ProductComment>>>, Object, Object> listener) {
		// POST that puts status "1" first, then pageNumber, pageSize and productId. For example,
		// getGoodsComment(2, 10, "p9", l) sends status=1, pageNumber=2, pageSize=10, productId=p9.
		// The paging arguments come before productId here, unlike the search methods, where they
		// come last.
		Request request = new Request("post", "app/productComment/getProductCommentList").setListener(listener).put("status", "1").put("pageNumber", pageNumber).put("pageSize", pageSize).put("productId", productId);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Argument order is pageNumber, pageSize, productId; swapping the two ints would still
	 * compile.
	 */
	public Response<ResList<List<ProductComment>>> getGoodsComment(int pageNumber,int pageSize,String productId){
		getGoodsComment(pageNumber,pageSize,productId,null);
		return null;
	}
	public Response<ResList<List<ProductComment>>> getGoodsComment(int pageNumber,int pageSize,String productId,Listener<Response<ResList<List<ProductComment>>>, Object, Object> listener){
		Request request = genGetGoodsCommentRequest(pageNumber, pageSize, productId, listener);
		// The wrapper is typed on the nested ResList<List<ProductComment>> payload.
		if (listener != null) request.setListener(new Listener<Response<ResList<List<ProductComment>>>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResList<List<ProductComment>>> result, Object extra1, Object extra2) {
				// Comment pages reach the hook before the caller's listener.
				getGoodsCommentCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for the common-question response, whose body is typed as String.
	 */
	public void getIndexQaCallback(Request r, Response<String> result){}
	public Request genGetIndexQaRequest(Listener<Response<String>, Object, Object> listener) {
		// GET with no parameters of its own.
		Request request = new Request("get", "app/user/getCommonQuestion").setListener(listener);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Requests the questions and ignores the reply.
	 */
	public Response<String> getIndexQa(){
		getIndexQa(null);
		return null;
	}
	public Response<String> getIndexQa(Listener<Response<String>, Object, Object> listener){
		Request request = genGetIndexQaRequest(listener);
		if (listener != null) request.setListener(new Listener<Response<String>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
				// The hook call precedes the caller's listener, as in every wrapper here.
				getIndexQaCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for the hbfq category list; it is separate from getCategoryListCallback, even though
	 * the payload type is the same.
	 */
	public void getInstallCategoriesCallback(Request r, Response<List<ResponseCategoryOrCategoryProduct>> result){}
	public Request genGetInstallCategoriesRequest(int categoryId, Listener<Response<List<ResponseCategoryOrCategoryProduct>>, Object, Object> listener) {
		// Same parameter and response type as genGetCategoryListRequest, but sent under the hbfq
		// prefix.
		Request request = new Request("get", "hbfq/category/selectReceptionCategoryList").setListener(listener).put("categoryId", categoryId);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Starts the hbfq category request with no listener and so no hook call.
	 */
	public Response<List<ResponseCategoryOrCategoryProduct>> getInstallCategories(int categoryId){
		getInstallCategories(categoryId,null);
		return null;
	}
	public Response<List<ResponseCategoryOrCategoryProduct>> getInstallCategories(int categoryId,Listener<Response<List<ResponseCategoryOrCategoryProduct>>, Object, Object> listener){
		Request request = genGetInstallCategoriesRequest(categoryId, listener);
		// Forwards raw, JSON and error events as they arrive; responses pass through
		// getInstallCategoriesCallback first.
		if (listener != null) request.setListener(new Listener<Response<List<ResponseCategoryOrCategoryProduct>>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<List<ResponseCategoryOrCategoryProduct>> result, Object extra1, Object extra2) {
				getInstallCategoriesCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for paged hbfq category products, using the same payload type as
	 * getProductBySortCallback.
	 */
	public void getInstallCategoryProductCallback(Request r, Response<ResList<ResponseCategoryProduct>> result){}
	public Request genGetInstallCategoryProductRequest(int operateCategoryId, int pageNumber, int pageSize, Listener<Response<ResList<ResponseCategoryProduct>>, Object, Object> listener) {
		// POST with an int operateCategoryId and paging only, with no filter or orderBy
		// parameters. For example, getInstallCategoryProduct(5, 1, 20, l) sends
		// operateCategoryId=5, pageNumber=1, pageSize=20.
		Request request = new Request("post", "hbfq/category/selectCategoryProductNew").setListener(listener).put("operateCategoryId", operateCategoryId).put("pageNumber", pageNumber).put("pageSize", pageSize);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * All three ints are forwarded positionally; passing them in the wrong order would still
	 * compile and would send the wrong page or category.
	 */
	public Response<ResList<ResponseCategoryProduct>> getInstallCategoryProduct(int operateCategoryId,int pageNumber,int pageSize){
		getInstallCategoryProduct(operateCategoryId,pageNumber,pageSize,null);
		return null;
	}
	public Response<ResList<ResponseCategoryProduct>> getInstallCategoryProduct(int operateCategoryId,int pageNumber,int pageSize,Listener<Response<ResList<ResponseCategoryProduct>>, Object, Object> listener){
		Request request = genGetInstallCategoryProductRequest(operateCategoryId, pageNumber, pageSize, listener);
		if (listener != null) request.setListener(new Listener<Response<ResList<ResponseCategoryProduct>>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResList<ResponseCategoryProduct>> result, Object extra1, Object extra2) {
				// The hook sees each page before the caller's listener.
				getInstallCategoryProductCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for hbfq product detail, separate from getProductDetailCallback.
	 */
	public void getInstallProductDetailCallback(Request r, Response<ResponseProductDetail> result){}
	public Request genGetInstallProductDetailRequest(String itemId, Listener<Response<ResponseProductDetail>, Object, Object> listener) {
		// Mirrors genGetProductDetailRequest with the same String itemId, under the hbfq prefix.
		Request request = new Request("get", "hbfq/product/selectProductDetail").setListener(listener).put("itemId", itemId);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Sends the detail request with no listener, so the detail is never delivered.
	 */
	public Response<ResponseProductDetail> getInstallProductDetail(String itemId){
		getInstallProductDetail(itemId,null);
		return null;
	}
	public Response<ResponseProductDetail> getInstallProductDetail(String itemId,Listener<Response<ResponseProductDetail>, Object, Object> listener){
		Request request = genGetInstallProductDetailRequest(itemId, listener);
		if (listener != null) request.setListener(new Listener<Response<ResponseProductDetail>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResponseProductDetail> result, Object extra1, Object extra2) {
				// Hook first, then the caller, for each detail response.
				getInstallProductDetailCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for the service telephone response, whose body is typed as String.
	 */
	public void getPlatformServiceTelephoneCallback(Request r, Response<String> result){}
	public Request genGetPlatformServiceTelephoneRequest(Listener<Response<String>, Object, Object> listener) {
		// GET with no parameters of its own.
		Request request = new Request("get", "app/user/getPlatformServiceTelephone").setListener(listener);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Starts the lookup without a listener; the number is not returned to the caller.
	 */
	public Response<String> getPlatformServiceTelephone(){
		getPlatformServiceTelephone(null);
		return null;
	}
	public Response<String> getPlatformServiceTelephone(Listener<Response<String>, Object, Object> listener){
		Request request = genGetPlatformServiceTelephoneRequest(listener);
		if (listener != null) request.setListener(new Listener<Response<String>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
				// The hook receives the String response before the caller's listener.
				getPlatformServiceTelephoneCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for hbfq search pages; it does not share state with getProductBySearchCallback.
	 */
	public void getInstallProductSearchCallback(Request r, Response<ResList<ResponseSearchedProduct>> result){}
	public Request genGetInstallProductSearchRequest(String content, Integer minRentCycleDays, Integer oldNewDegreeStatus, String orderBy, int pageNumber, int pageSize, Listener<Response<ResList<ResponseSearchedProduct>>, Object, Object> listener) {
		// Takes the same six parameters, in the same order, as genGetProductBySearchRequest, but
		// posts to the hbfq search path.
		Request request = new Request("post", "hbfq/product/productSearch").setListener(listener).put("content", content).put("minRentCycleDays", minRentCycleDays).put("oldNewDegreeStatus", oldNewDegreeStatus).put("orderBy", orderBy).put("pageNumber", pageNumber).put("pageSize", pageSize);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Forwards the six search arguments with a null listener.
	 */
	public Response<ResList<ResponseSearchedProduct>> getInstallProductSearch(String content,Integer minRentCycleDays,Integer oldNewDegreeStatus,String orderBy,int pageNumber,int pageSize){
		getInstallProductSearch(content,minRentCycleDays,oldNewDegreeStatus,orderBy,pageNumber,pageSize,null);
		return null;
	}
	public Response<ResList<ResponseSearchedProduct>> getInstallProductSearch(String content,Integer minRentCycleDays,Integer oldNewDegreeStatus,String orderBy,int pageNumber,int pageSize,Listener<Response<ResList<ResponseSearchedProduct>>, Object, Object> listener){
		Request request = genGetInstallProductSearchRequest(content, minRentCycleDays, oldNewDegreeStatus, orderBy, pageNumber, pageSize, listener);
		if (listener != null) request.setListener(new Listener<Response<ResList<ResponseSearchedProduct>>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResList<ResponseSearchedProduct>> result, Object extra1, Object extra2) {
				// The hbfq search hook runs before the caller's listener on each response.
				getInstallProductSearchCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for the hbfq clear-history response.
	 */
	public void deleteInstallSearchHistoryCallback(Request r, Response<String> result){}
	public Request genDeleteInstallSearchHistoryRequest(Listener<Response<String>, Object, Object> listener) {
		// Also sends the fixed type "0", with no way for the caller to change it.
		Request request = new Request("post", "hbfq/user/search/deleteHistory").setListener(listener).put("type", "0");
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Clears hbfq history without any observer of the outcome.
	 */
	public Response<String> deleteInstallSearchHistory(){
		deleteInstallSearchHistory(null);
		return null;
	}
	public Response<String> deleteInstallSearchHistory(Listener<Response<String>, Object, Object> listener){
		Request request = genDeleteInstallSearchHistoryRequest(listener);
		if (listener != null) request.setListener(new Listener<Response<String>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<String> result, Object extra1, Object extra2) {
				// The hook is invoked before the caller is told about the result.
				deleteInstallSearchHistoryCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for the hbfq saved search list.
	 */
	public void getInstallSearchHistoryCallback(Request r, Response<List<ResponseSearchHistory>> result){}
	public Request genGetInstallSearchHistoryRequest(Listener<Response<List<ResponseSearchHistory>>, Object, Object> listener) {
		// A POST with no parameters of its own, like genGetSearchHistoryRequest but under the hbfq
		// prefix.
		Request request = new Request("post", "hbfq/user/search/selectHistory").setListener(listener);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * Loads hbfq history without a listener, so the list is not delivered.
	 */
	public Response<List<ResponseSearchHistory>> getInstallSearchHistory(){
		getInstallSearchHistory(null);
		return null;
	}
	public Response<List<ResponseSearchHistory>> getInstallSearchHistory(Listener<Response<List<ResponseSearchHistory>>, Object, Object> listener){
		Request request = genGetInstallSearchHistoryRequest(listener);
		if (listener != null) request.setListener(new Listener<Response<List<ResponseSearchHistory>>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<List<ResponseSearchHistory>> result, Object extra1, Object extra2) {
				// The hook receives the list first, then the caller's listener receives the same
				// object.
				getInstallSearchHistoryCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		request.start();
		return null;
	}

	/**
	 * Hook for a page of one shop's products.
	 */
	public void getShopProductListCallback(Request r, Response<ResList<ResponseShopProduct>> result){}
	public Request genGetShopProductListRequest(int pageNumber, int pageSize, String shopId, Listener<Response<ResList<ResponseShopProduct>>, Object, Object> listener) {
		// GET that puts pageNumber, pageSize and shopId in that order. For example,
		// getShopProductList(1, 20, "s3", l) sends pageNumber=1, pageSize=20, shopId=s3.
		Request request = new Request("get", "app/product/selectShopProductList").setListener(listener).put("pageNumber", pageNumber).put("pageSize", pageSize).put("shopId", shopId);
		if (mInterceptor != null) mInterceptor.genCompleteBefore(request);
		return request;
	}
	/**
	 * The two int paging arguments come before shopId, matching the order used by the gen method.
	 */
	public Response<ResList<ResponseShopProduct>> getShopProductList(int pageNumber,int pageSize,String shopId){
		getShopProductList(pageNumber,pageSize,shopId,null);
		return null;
	}
	public Response<ResList<ResponseShopProduct>> getShopProductList(int pageNumber,int pageSize,String shopId,Listener<Response<ResList<ResponseShopProduct>>, Object, Object> listener){
		Request request = genGetShopProductListRequest(pageNumber, pageSize, shopId, listener);
		// The wrapper forwards every event to listener; only responses pass through
		// getShopProductListCallback first.
		if (listener != null) request.setListener(new Listener<Response<ResList<ResponseShopProduct>>, Object, Object>() {
			@Override
			public void onRawData(Request request, byte[] bytes) {
				if (listener != null) listener.onRawData(request, bytes);
			}

			@Override
			public void onTranslateJson(Request request, String json) {
				if (listener != null) listener.onTranslateJson(request, json);
			}

			@Override
			public void onResponseListener(Request request, Response<ResList<ResponseShopProduct>> result, Object extra1, Object extra2) {
				// The shop page reaches the hook before the caller's listener.
				getShopProductListCallback(request, result);
				if (listener != null) listener.onResponseListener(request, result, extra1, extra2);
			}

			@Override
			public void onErrorListener(Request request, Exception e) {
				if (listener != null) listener.onErrorListener(request, e);
			}
		});
		// The request is started only after its listener is in place.
		request.start();
		// Always null; the shop page is delivered only to listener.
		return null;
	}

}
