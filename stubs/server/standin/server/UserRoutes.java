/*
 * Stand-in for the app's backend (NOT the real server): user, account, Alipay
 * sign-in, real-name verification, identity photos, addresses, regions and coupons.
 */
package standin.server;

import standin.server.StandInServer.Handler;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public final class UserRoutes implements StandInServer.Module {

    private static final Pattern PHONE = Pattern.compile("\\d{11}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");
    /** appSendSmsCode refuses a resend for the same phone and type within this time. */
    static final long SMS_RESEND_MS = Api.MINUTE;

    private static State st() { return State.get(); }

    @Override
    public void register(StandInServer s) {
        // ---- account ----
        s.get("app/user/appSendSmsCode", new Handler() { public Reply handle(Req r) {
            String phone = r.opt("telephone");
            if (phone == null || !PHONE.matcher(phone).matches()) throw Api.fail("请输入正确的手机号");
            String type = r.opt("type", "login");
            State.SmsCode prev = st().smsCodes.get(phone + "|" + type);
            if (prev != null && Api.now() - prev.sentAt < SMS_RESEND_MS) throw Api.fail("验证码发送过于频繁，请稍后再试");
            st().issueSms(phone, type);
            return Api.ok("验证码已发送", "验证码已发送");
        }});
        s.post("app/user/appLogin", new Handler() { public Reply handle(Req r) {
            String phone = r.opt("telephone");
            if (phone == null || !PHONE.matcher(phone).matches()) throw Api.fail("请输入正确的手机号");
            String code = r.opt("code");
            if (code == null) throw Api.fail("请输入验证码");
            if (!st().consumeSms(phone, "login", code) && !st().consumeSms(phone, "register", code))
                throw Api.fail("验证码错误");
            State.User u = st().userByPhone(phone);
            if (u == null) u = st().createUser(phone);          // no register call: auto-register
            String alipayUid = r.opt("alipayUid");
            if (alipayUid != null) {
                State.User other = st().userByAlipayUid(alipayUid);
                if (other != null && other != u) throw Api.fail("该支付宝账号已绑定其他手机号");
                u.alipayUid = alipayUid;
            }
            Wire.ResponseLogin out = new Wire.ResponseLogin();
            out.uuid = u.uid;
            out.token = st().issueToken(u);
            return Api.ok(out, "登录成功");
        }});
        s.get("app/user/appGetUserByToken", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Wire.User w = new Wire.User();
            w.id = u.uid; w.telephone = u.telephone; w.isAuth = u.certStatus == 2 ? 1 : 0; w.token = r.token();
            return Api.ok(w);
        }});
        // Alipay auth info: the string handed to AuthTask.authV2 (an opaque, Alipay-like string).
        s.get("app/user/appGetAuthSinature", new Handler() { public Reply handle(Req r) {
            String target = r.opt("targetId", String.valueOf(Api.now()));
            String info = "apiname=com.alipay.account.auth&app_id=2019000000000001&app_name=mc&auth_type=AUTHACCOUNT"
                    + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=2088000000000001"
                    + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id=" + target;
            // The sign is 16 random hex digits, not an RSA2 signature over the parameters before
            // it. Alipay's own service, which reads sign_type=RSA2 as a Base64 SHA256withRSA
            // signature, would fail to verify this string.
            return Api.ok(info + "&sign=" + st().randomHex(16));
        }});
        // Alipay login: the auth code stands for an Alipay user "ali_" + authToken.
        // A user bound to that alipayUid gets a token at once; otherwise token null → bind screen.
        s.get("app/user/appAuthLogin", new Handler() { public Reply handle(Req r) {
            String authCode = r.opt("authToken");
            if (authCode == null) throw Api.fail("授权码无效");
            String alipayUid = "ali_" + authCode;
            State.User u = st().userByAlipayUid(alipayUid);
            Wire.ResponseLoginByThird out = new Wire.ResponseLoginByThird();
            out.alipayUid = alipayUid;
            out.phone = u == null ? null : u.telephone;
            out.token = u == null ? null : st().issueToken(u);
            return Api.ok(out);
        }});
        s.get("app/user/appExtraData", new Handler() { public Reply handle(Req r) {
            Wire.ResponseProtocol p = new Wire.ResponseProtocol();
            p.contractUrl = st().contractUrl();
            return Api.ok(p);
        }});
        // never called by the app; cheap versions
        s.post("app/user/appUserRegister", new Handler() { public Reply handle(Req r) {
            String phone = r.opt("telephone");
            if (phone == null || !PHONE.matcher(phone).matches()) throw Api.fail("请输入正确的手机号");
            if (st().userByPhone(phone) == null) st().createUser(phone);
            return Api.ok("success");
        }});
        s.get("app/user/appUserLogout", new Handler() { public Reply handle(Req r) {
            String t = r.opt("token");
            if (t == null) t = r.token();
            if (t != null) st().tokens.remove(t);
            return Api.ok("success");
        }});
        s.get("app/user/authExist", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            return Api.ok(u.certStatus == 2 ? "1" : "0");
        }});

        // ---- real-name verification ----
        s.get("app/user/certification/validateCode", new Handler() { public Reply handle(Req r) {
            r.needUser();
            State.Captcha c = st().issueCaptcha(captchaKey(r));
            return Reply.bytes("image/png", Png.captcha(c.text));
        }});
        s.get("app/sendSms/sendSmsCode", new Handler() { public Reply handle(Req r) {
            r.needUser();
            String mobile = r.opt("mobile");
            if (mobile == null || !PHONE.matcher(mobile).matches()) throw Api.fail("请输入正确的手机号");
            String typed = r.opt("code");
            State.Captcha c = st().captchas.get(captchaKey(r));
            if (c == null || typed == null || c.expiry < Api.now() || !c.text.equalsIgnoreCase(typed))
                throw Api.fail("图形验证码错误");
            st().captchas.remove(captchaKey(r));
            State.SmsCode sms = st().issueSms(mobile, "realName");
            State.RealnameCode rc = new State.RealnameCode();
            rc.key = st().randomHex(12); rc.mobile = mobile; rc.time = String.valueOf(Api.now());
            rc.smsCode = sms.code; rc.expiry = sms.expiry;
            st().realnameCodes.put(rc.key, rc);
            Wire.ResponseRealnameCode out = new Wire.ResponseRealnameCode();
            out.code_key = rc.key; out.code_time = rc.time;
            return Api.ok(out, "验证码已发送");
        }});
        s.post("app/user/certification/userCertificationAuth", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            if (u.certStatus == 2) throw Api.fail("您已完成实名认证");
            State.RealnameCode rc = st().realnameCodes.get(r.opt("codeKey", ""));
            String mobile = r.opt("mobile");
            if (rc == null || !rc.time.equals(r.opt("codeTime")) || !rc.mobile.equals(mobile))
                throw Api.fail("请先获取短信验证码");
            if (rc.expiry < Api.now()) throw Api.fail("短信验证码已过期");
            if (!rc.smsCode.equals(r.opt("smsCode"))) throw Api.fail("短信验证码错误");
            String name = r.opt("userName");
            if (name == null) throw Api.fail("请输入真实姓名");
            String idcard = r.opt("idcard");
            if (idcard == null || !ID_CARD.matcher(idcard).matches()) throw Api.fail("身份证号码格式错误");
            st().realnameCodes.remove(rc.key);
            u.certStatus = 2; u.certName = name; u.certIdCard = idcard.toUpperCase();
            return Api.ok("success", "认证成功");
        }});
        s.get("app/user/certification/appCheckUserCertification", new Handler() { public Reply handle(Req r) {
            return Api.ok(authInfo(r.needUser()));
        }});
        s.get("app/user/youdunAuth", new Handler() { public Reply handle(Req r) {   // deprecated, uncalled
            return Api.ok(authInfo(r.needUser()));
        }});
        s.get("app/user/certification/selectUserCertification", new Handler() { public Reply handle(Req r) {   // uncalled
            State.User u = r.needUser();
            Wire.ResponseRealname out = new Wire.ResponseRealname();
            out.id = Catalogue.numericId(u.uid); out.userName = u.certName; out.idCard = mask(u.certIdCard);
            return Api.ok(out);
        }});

        // ---- identity photos ----
        s.post("user/userAuthPhoto/upload", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            int type = r.needInt("type");
            if (type < 1 || type > 6) throw Api.fail("证件类型错误");
            Req.Upload f = r.upload("file");
            if (f == null || f.bytes.length == 0) throw Api.fail("请选择图片");
            String url = st().storeFile(f.fileName, f.contentType, f.bytes);
            u.photos[type] = url;
            return Api.ok(url, "上传成功");
        }});
        s.get("user/userAuthPhoto/checkAuthPhoto", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Wire.ResponseIdentityInfo out = new Wire.ResponseIdentityInfo();
            out.id = Catalogue.numericId(u.uid);
            out.frontIdCard = u.photos[1]; out.backIdCard = u.photos[2]; out.handIdCard = u.photos[3];
            out.infoUrlOne = u.photos[4]; out.infoUrlTwo = u.photos[5]; out.infoUrlThree = u.photos[6];
            return Api.ok(out);
        }});

        // ---- addresses and regions ----
        s.post("app/userAddress/insertAddress", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            String[] f = addressFields(r);
            State.Address a = st().addAddress(u.uid, f[0], f[1], f[2], f[3], f[4], f[5], "1".equals(r.opt("isDefault")));
            if (a == null) throw Api.fail("请选择正确的省市区");
            return Api.ok("success", "保存成功");
        }});
        s.post("app/userAddress/updateAddress", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            State.Address a = st().address(u.uid, r.needInt("id"));
            if (a == null) throw Api.fail("地址不存在");
            String[] f = addressFields(r);
            State.Address probe = new State.Address();
            probe.province = f[0]; probe.city = f[1]; probe.area = f[2];
            if (!st().resolveRegions(probe)) throw Api.fail("请选择正确的省市区");
            a.province = f[0]; a.city = f[1]; a.area = f[2];
            a.provinceStr = probe.provinceStr; a.cityStr = probe.cityStr; a.areaStr = probe.areaStr;
            a.street = f[3]; a.realname = f[4]; a.telephone = f[5];
            if ("1".equals(r.opt("isDefault"))) makeDefault(a);
            else if ("0".equals(r.opt("isDefault")) && a.isDefault == 1) {
                // the default moves to the oldest other address, if any
                State.Address other = oldestOther(u.uid, a);
                if (other != null) makeDefault(other);
            }
            return Api.ok("success", "保存成功");
        }});
        s.get("app/userAddress/getUserAllAddressList", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            List<Wire.ResponseAddress> out = new ArrayList<Wire.ResponseAddress>();
            for (State.Address a : st().addressesOf(u.uid)) out.add(a.toWire());
            return Api.ok(out);
        }});
        s.get("app/userAddress/selectByAddressListByUid", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            State.Address a = st().address(u.uid, r.needInt("id"));
            if (a == null) throw Api.fail("地址不存在");
            return Api.ok(a.toWire());
        }});
        s.get("app/userAddress/deleteAddress", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            State.Address a = st().address(u.uid, r.needInt("id"));
            if (a == null) throw Api.fail("地址不存在");
            st().addresses.remove(a);
            if (a.isDefault == 1) {
                State.Address other = oldestOther(u.uid, a);
                if (other != null) makeDefault(other);
            }
            return Api.ok("success", "删除成功");
        }});
        s.get("app/userAddress/setDefaultAddress", new Handler() { public Reply handle(Req r) {   // uncalled
            State.User u = r.needUser();
            State.Address a = st().address(u.uid, r.needInt("id"));
            if (a == null) throw Api.fail("地址不存在");
            makeDefault(a);
            return Api.ok("success");
        }});
        s.get("app/userAddress/selectDistrictList", new Handler() { public Reply handle(Req r) {
            int id = r.optInt("districtId", -1);
            if (id == -1 || id == 0) return Api.ok(st().regions);
            Wire.ResponseArea a = st().regionById(st().regions, id);
            return Api.ok(a == null || a.subList == null ? new ArrayList<Wire.ResponseArea>() : a.subList);
        }});

        // ---- coupons ----
        s.post("app/coupon/getUserCouponList", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            int status = r.optInt("status", 0);
            Wire.ResponseMyCoupon out = new Wire.ResponseMyCoupon();
            if (status < 0 || status > 2) return Api.ok(out);
            List<State.UserCoupon> mine = st().couponsOf(u.uid);
            Collections.sort(mine, new Comparator<State.UserCoupon>() {
                @Override public int compare(State.UserCoupon a, State.UserCoupon b) {
                    return a.obtainedAt == b.obtainedAt ? Long.compare(b.id, a.id) : (a.obtainedAt > b.obtainedAt ? -1 : 1);
                }
            });
            for (State.UserCoupon c : mine) {
                if (c.status() != status) continue;
                Wire.ResponseCoupon w = st().toWire(c);
                // MyCouponAdapter greys a coupon out only when start is "1" or "2"
                if (status != 0) w.start = String.valueOf(status);
                if (w.shopId == null) out.userPlatformCoupon.add(w); else out.userShopCoupon.add(w);
            }
            return Api.ok(out);
        }});
        s.get("app/coupon/userExchangeCouponByCode", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            String code = r.opt("couponCode");
            if (code == null) throw Api.fail("请输入兑换码");
            State.CouponTemplate t = null;
            for (State.CouponTemplate c : st().couponTemplates.values())
                if (c.exchangeCode != null && c.exchangeCode.equalsIgnoreCase(code)) t = c;
            if (t == null) throw Api.fail("兑换码无效");
            for (State.UserCoupon c : st().couponsOf(u.uid))
                if (c.couponId.equals(t.couponId)) throw Api.fail("该兑换码已使用");
            st().grantCoupon(u.uid, t);
            return Api.ok("success", "兑换成功");
        }});
        s.get("app/coupon/getCoupon", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            State.CouponTemplate t = st().couponTemplates.get(r.opt("couponId", ""));
            if (t == null || t.claimableIn.isEmpty()) throw Api.fail("优惠券不存在");
            if (st().hasUnused(u.uid, t.couponId)) throw Api.fail("您已领取过该优惠券");
            st().grantCoupon(u.uid, t);
            return Api.ok("success", "领取成功");
        }});
        s.get("app/coupon/getNewPackage", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUserOrUid();
            if (u.newPackageTaken) throw Api.fail("已领取过新人礼包");
            u.newPackageTaken = true;
            for (State.CouponTemplate t : st().couponTemplates.values()) if (t.inNewUserPackage) st().grantCoupon(u.uid, t);
            return Api.ok("success", "领取成功");
        }});
        s.get("app/product/selectNewPackageList", new Handler() { public Reply handle(Req r) {
            Wire.ResponseCouponWrapper w = new Wire.ResponseCouponWrapper();
            for (State.CouponTemplate t : st().couponTemplates.values()) if (t.inNewUserPackage) w.list.add(t.toWire());
            return Api.ok(w);
        }});
    }

    /** Captchas are kept per token, falling back to the client IP. */
    static String captchaKey(Req r) {
        String t = r.token();
        return t != null ? t : r.clientIp;
    }

    static Wire.ResponseAuthInfo authInfo(State.User u) {
        Wire.ResponseAuthInfo a = new Wire.ResponseAuthInfo();
        a.partnerOrderId = "CERT" + u.uid;
        a.notifyUrl = State.get().url("app/user/certification/notify");
        a.status = u.certStatus;
        return a;
    }

    /** province, city, area, street, realname, telephone — validated. */
    private static String[] addressFields(Req r) {
        String province = r.opt("province"), city = r.opt("city"), area = r.opt("area");
        if (province == null || city == null || area == null) throw Api.fail("请选择所在地区");
        String street = r.opt("street");
        if (street == null) throw Api.fail("请输入详细地址");
        String name = r.opt("realname");
        if (name == null) throw Api.fail("请输入收货人姓名");
        String tel = r.opt("telephone");
        if (tel == null || !PHONE.matcher(tel).matches()) throw Api.fail("请输入正确的手机号");
        return new String[]{province, city, area, street, name, tel};
    }

    private static void makeDefault(State.Address a) {
        for (State.Address o : State.get().addresses) if (o.uid.equals(a.uid)) o.isDefault = 0;
        a.isDefault = 1;
    }

    private static State.Address oldestOther(String uid, State.Address excluded) {
        State.Address best = null;
        for (State.Address o : State.get().addresses)
            if (o.uid.equals(uid) && o != excluded && (best == null || o.created < best.created)) best = o;
        return best;
    }

    private static String mask(String id) {
        if (id == null || id.length() < 8) return id;
        return id.substring(0, 3) + "***********" + id.substring(id.length() - 4);
    }
}
