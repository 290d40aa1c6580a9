/*
 * Stand-in for the app's backend (NOT the real server): the web pages and files the app opens
 * or loads: the contract page (appExtraData), the FAQ/strategy page (IndexFragment's fixed
 * .../appFAQ.html), the new-user gift bag page (.../newerCoupon.html, calling the app's JS bridge
 * android.getGiftBag() / android.toIndex()), the Huabei service manual image, generated seed
 * images (/static/img/<name>.png, a solid colour per name) and uploaded files (/files/<id>/<name>).
 * Absolute links to other hosts reach these paths when that host is sent to this server.
 */
package standin.server;

import standin.server.StandInServer.Handler;
import standin.server.StandInServer.Reply;

public final class PageRoutes implements StandInServer.Module {

    @Override
    public void register(StandInServer s) {
        s.prefix("static/img/", new Handler() { public Reply handle(Req r) {
            String name = r.path.substring("static/img/".length()).replaceAll("\\.png$", "");
            boolean big = name.startsWith("banner") || name.startsWith("hb-banner") || name.startsWith("shop-bg") || name.startsWith("detail");
            return Reply.bytes("image/png", Png.solid(name, big ? 96 : 48, 48));
        }});
        s.prefix("files/", new Handler() { public Reply handle(Req r) {
            String[] parts = r.path.substring("files/".length()).split("/");
            State.StoredFile f = State.get().files.get(parts[0]);
            if (f == null) return Reply.text(404, "no such file");
            return Reply.bytes(f.contentType, f.bytes);
        }});
        s.get("static/contract.html", page("用户协议",
                "<h2>趣租用户服务协议</h2><p>本协议由用户与平台共同订立。用户在使用租赁服务前应仔细阅读本协议全部内容。</p>"
                        + "<h3>一、租赁</h3><p>租期自签收次日起算，到期可续租、买断或归还。</p>"
                        + "<h3>二、押金</h3><p>信用良好的用户可减免押金，归还验收后解冻。</p>"
                        + "<h3>三、赔偿</h3><p>设备损坏或丢失按商品页的赔偿规则处理。</p>"));
        s.get("appFAQ.html", page("租赁攻略",
                "<h2>常见问题</h2><h3>如何租赁？</h3><p>选择商品、规格与租期，提交订单并完成支付即可。</p>"
                        + "<h3>需要押金吗？</h3><p>完成实名认证后可减免部分押金。</p>"
                        + "<h3>如何归还？</h3><p>在订单详情点击“申请归还”，按寄回地址寄出并填写快递单号。</p>"));
        Handler gift = page("新人大礼包",
                "<h2>新人大礼包</h2><p>新人立减20元 + 免运费券5元，登录后一键领取。</p>"
                        + "<button id=\"get\" onclick=\"if(window.android){android.getGiftBag();}\">立即领取</button> "
                        + "<button id=\"home\" onclick=\"if(window.android){android.toIndex();}\">去首页逛逛</button>");
        s.get("newerCoupon.html", gift);
        s.get("static/newerCoupon.html", gift);
        s.get("static/activity.html", page("活动", "<h2>租赁节</h2><p>热门手机低至 8 元/天。</p>"));
        s.get("static/category.html", page("分类", "<p>分类页</p>"));
        s.get("m/alipay/bhfq/serviceManual.jpg", new Handler() { public Reply handle(Req r) {
            return Reply.bytes("image/png", Png.solid("serviceManual", 96, 160));
        }});
        s.get("", page("Stand-in server", "<p>Stand-in for the app's backend (not the real server).</p>"));
    }

    private static Handler page(final String title, final String body) {
        return new Handler() { public Reply handle(Req r) {
            return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                    + "</title></head><body>" + body + "</body></html>");
        }};
    }
}
