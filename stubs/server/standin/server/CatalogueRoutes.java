/*
 * Stand-in for the app's backend (NOT the real server): home pages, categories,
 * category lists and search with filters and paging, search history per user, product detail,
 * comments, shop products, recommendations, platform phone, the forced-update flag and the
 * installment (hbfq) catalogue twins.
 */
package standin.server;

import standin.server.StandInServer.Handler;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CatalogueRoutes implements StandInServer.Module {

    private static State st() { return State.get(); }
    private static Catalogue cat() { return State.get().catalogue; }

    @Override
    public void register(StandInServer s) {
        s.get("app/index/getIndexActionList", new Handler() { public Reply handle(Req r) {
            return Api.ok(cat().toIndex(r.optInt("channel", 2)));
        }});
        s.get("hbfq/index/getIndexActionList", new Handler() { public Reply handle(Req r) {
            return Api.ok(cat().toIndex(1));
        }});
        s.get("app/productComment/getClientShowCommentList", new Handler() { public Reply handle(Req r) {
            List<Wire.ResponseIndexComment> out = new ArrayList<Wire.ResponseIndexComment>();
            for (Catalogue.Comment c : cat().approvedComments(null)) if (out.size() < 10) out.add(cat().toIndexComment(c));
            return Api.ok(out);
        }});
        s.get("app/category/selectReceptionCategoryList", categories(false));
        s.get("hbfq/category/selectReceptionCategoryList", categories(true));
        s.post("app/category/selectCategoryProduct", new Handler() { public Reply handle(Req r) {
            List<Catalogue.Product> l = filter(r, false, categoryFilter(r, false), null);
            List<Wire.ResponseCategoryProduct> out = new ArrayList<Wire.ResponseCategoryProduct>();
            for (Catalogue.Product p : l) out.add(cat().toCategoryProduct(p));
            return Api.ok(Api.page(out, r));
        }});
        s.post("hbfq/category/selectCategoryProductNew", new Handler() { public Reply handle(Req r) {
            List<Catalogue.Product> l = filter(r, true, categoryFilter(r, true), null);
            List<Wire.ResponseCategoryProduct> out = new ArrayList<Wire.ResponseCategoryProduct>();
            for (Catalogue.Product p : l) out.add(cat().toCategoryProduct(p));
            return Api.ok(Api.page(out, r));
        }});
        s.post("app/product/productSearch", search(false));
        s.post("hbfq/product/productSearch", search(true));
        s.post("app/user/search/selectHistory", history("app"));
        s.post("hbfq/user/search/selectHistory", history("hbfq"));
        s.post("app/user/search/deleteHistory", deleteHistory("app"));
        s.post("hbfq/user/search/deleteHistory", deleteHistory("hbfq"));
        s.post("app/user/search/insertHistory", new Handler() { public Reply handle(Req r) {   // deprecated, uncalled
            State.User u = r.needUser();
            st().addHistory(u.uid, "app", r.need("word"));
            return Api.ok("success");
        }});
        s.get("app/product/selectProductDetail", detail(false));
        s.get("hbfq/product/selectProductDetail", detail(true));
        s.post("app/productComment/getProductCommentList", new Handler() { public Reply handle(Req r) {
            String pid = r.opt("productId");
            if (pid == null || cat().product(pid) == null) throw Api.fail("商品不存在");
            // records is a flat array of ProductComment
            List<Wire.ProductComment> out = new ArrayList<Wire.ProductComment>();
            for (Catalogue.Comment c : cat().approvedComments(pid)) out.add(cat().toComment(c));
            return Api.ok(Api.page(out, r));
        }});
        s.get("app/product/recommendPoductList", new Handler() { public Reply handle(Req r) {
            Wire.ResponseRecommendWrapper w = new Wire.ResponseRecommendWrapper();
            for (Catalogue.Product p : cat().productsOf(false)) if (w.maps.size() < 6) w.maps.add(cat().toRecommend(p));
            return Api.ok(w);
        }});
        s.get("app/product/selectShopProductList", new Handler() { public Reply handle(Req r) {
            String shopId = r.opt("shopId");
            if (shopId == null || !cat().shops.containsKey(shopId)) throw Api.fail("店铺不存在");
            List<Wire.ResponseShopProduct> out = new ArrayList<Wire.ResponseShopProduct>();
            for (Catalogue.Product p : cat().productsOfShop(shopId)) out.add(cat().toShopProduct(p));
            return Api.ok(Api.page(out, r));
        }});
        s.get("app/user/getPlatformServiceTelephone", new Handler() { public Reply handle(Req r) {
            return Api.ok(st().platformPhone);
        }});
        s.get("app/user/appForcedUpdating", new Handler() { public Reply handle(Req r) {
            return Api.ok(new Wire.ResponseForceUpdate(UpdateRoutes.forced()));
        }});
        s.get("app/user/getCommonQuestion", new Handler() { public Reply handle(Req r) {   // deprecated, uncalled
            return Api.ok(st().url("appFAQ.html"));
        }});
    }

    private static Handler categories(final boolean hbfq) {
        return new Handler() { public Reply handle(Req r) {
            long parent = r.optInt("categoryId", 0);
            if (parent != 0 && cat().category(parent, hbfq) == null) throw Api.fail("分类不存在");
            List<Wire.ResponseCategoryOrCategoryProduct> out = new ArrayList<Wire.ResponseCategoryOrCategoryProduct>();
            for (Catalogue.Category c : cat().children(parent, hbfq)) {
                Wire.ResponseCategoryOrCategoryProduct w = new Wire.ResponseCategoryOrCategoryProduct();
                w.id = c.id; w.name = c.name; w.icon = c.icon;
                out.add(w);
            }
            return Api.ok(out);
        }};
    }

    /** Category ids to keep (the category and its descendants); null = no category filter. */
    private static List<Long> categoryFilter(Req r, boolean hbfq) {
        Integer id = r.optInt("operateCategoryId");
        if (id == null) return null;
        return cat().withDescendants(id, hbfq);
    }

    private static Handler search(final boolean hbfq) {
        return new Handler() { public Reply handle(Req r) {
            String content = r.opt("content", "");
            State.User u = r.user();
            if (u != null && !content.isEmpty()) st().addHistory(u.uid, hbfq ? "hbfq" : "app", content);
            List<Wire.ResponseSearchedProduct> out = new ArrayList<Wire.ResponseSearchedProduct>();
            for (Catalogue.Product p : filter(r, hbfq, null, content)) out.add(cat().toSearched(p));
            return Api.ok(Api.page(out, r));
        }};
    }

    private static Handler history(final String key) {
        return new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            List<Wire.ResponseSearchHistory> out = new ArrayList<Wire.ResponseSearchHistory>();
            for (State.HistoryWord h : st().history(u.uid, key)) out.add(new Wire.ResponseSearchHistory(h.id, h.word));
            return Api.ok(out);
        }};
    }

    private static Handler deleteHistory(final String key) {
        return new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            st().history(u.uid, key).clear();   // type=0: all words
            return Api.ok("success", "删除成功");
        }};
    }

    private static Handler detail(final boolean hbfq) {
        return new Handler() { public Reply handle(Req r) {
            Catalogue.Product p = cat().product(r.opt("itemId"), hbfq);
            if (p == null) throw Api.fail("商品不存在或已下架");
            return Api.ok(cat().toDetail(p));
        }};
    }

    /**
     * Filters and sorts: category incl. descendants, name
     * substring (case-insensitive), minRentCycleDays=N keeps products whose minimum cycle is ≤ N,
     * oldNewDegreeStatus 0/1 = degree ascending/descending as the primary key, orderBy asc/desc
     * by price as the secondary key.
     */
    static List<Catalogue.Product> filter(Req r, boolean hbfq, List<Long> categoryIds, String content) {
        List<Catalogue.Product> l = new ArrayList<Catalogue.Product>();
        Integer minDays = r.optInt("minRentCycleDays");
        final Integer degreeSort = r.optInt("oldNewDegreeStatus");
        String orderBy = r.opt("orderBy");
        final int priceDir = "asc".equalsIgnoreCase(orderBy) ? 1 : "desc".equalsIgnoreCase(orderBy) ? -1 : 0;
        String needle = content == null ? null : content.toLowerCase();
        for (Catalogue.Product p : cat().productsOf(hbfq)) {
            if (categoryIds != null && !categoryIds.contains(p.categoryId)) continue;
            if (needle != null && !needle.isEmpty() && !p.name.toLowerCase().contains(needle)
                    && (p.shortName == null || !p.shortName.toLowerCase().contains(needle))) continue;
            if (!hbfq && minDays != null && minDays > 0 && p.minRentDays() > minDays) continue;
            l.add(p);
        }
        Collections.sort(l, new Comparator<Catalogue.Product>() {
            @Override public int compare(Catalogue.Product a, Catalogue.Product b) {
                if (degreeSort != null) {
                    int d = a.degree() - b.degree();
                    if (d != 0) return degreeSort == 1 ? -d : d;
                }
                if (priceDir != 0) return priceDir * Double.compare(a.lowPrice(), b.lowPrice());
                return 0;
            }
        });
        return l;
    }
}
