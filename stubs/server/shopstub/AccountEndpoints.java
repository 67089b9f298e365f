// Stand-in for the shop's account endpoints (mr2app register_sms/register/user_edit/get_icode/apply_icode, GET_login, hami_changepass) over the "users" of shop.json.
package shopstub;

import java.security.SecureRandom;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountEndpoints {
    private final JSONArray users;
    private final SecureRandom random = new SecureRandom();

    public static void register(ShopServer s) {
        AccountEndpoints a = new AccountEndpoints(s.data().optJSONArray("users"));
        s.on("register_sms", a::registerSms);
        s.on("register", a::register);
        s.on("GET_login", a::login);
        s.on("user_edit", a::userEdit);
        s.on("hami_changepass", a::changePass);
        s.on("get_icode", a::getIcode);
        s.on("apply_icode", a::applyIcode);
    }

    AccountEndpoints(JSONArray users) {
        this.users = users;
    }

    private JSONObject find(String key, Object value) throws Exception {
        for (int i = 0; i < users.length(); i++)
            if (String.valueOf(users.getJSONObject(i).opt(key)).equals(String.valueOf(value)))
                return users.getJSONObject(i);
        return null;
    }

    private JSONObject auth(String key, Object value, String pass) throws Exception {
        JSONObject u = find(key, value);
        return u != null && u.optString("password").equals(pass) ? u : null;
    }

    private static JSONObject answer(boolean status, String msg, JSONObject user) throws Exception {
        JSONObject r = new JSONObject();
        for (Iterator<String> it = user == null ? null : user.keys(); it != null && it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("password"))
                r.put(k, user.get(k));
        }
        return new JSONObject().put("result", r.put("status", status).put("msg", msg));
    }

    private static String xor(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++)
            c[i] ^= 0xF;
        return new String(c);
    }

    // The code goes to the phone (here: the log); a known user gets it as a one-time password
    synchronized Object registerSms(ShopServer.Request r) throws Exception {
        String mobile = r.in().optString("mobile");
        if (!mobile.matches("09[0-9]{9}"))
            return answer(false, "شماره موبایل معتبر نیست", null);
        String code = String.valueOf(10000 + random.nextInt(90000));
        System.out.println("SMS to " + mobile + ": کد تایید شما " + code);
        JSONObject u = find("username", mobile);
        if (u != null)
            u.put("password", code);
        JSONObject a = answer(true, "کد تایید ارسال شد", null);
        a.getJSONObject("result").put("rand", xor(code)).put("is_register", u != null);
        return a;
    }

    synchronized Object register(ShopServer.Request r) throws Exception {
        JSONObject in = r.in();
        String user = in.optString("nameKarbari");
        if (user.isEmpty() || find("username", user) != null)
            return answer(false, "این نام کاربری قبلا ثبت شده است", null);
        int id = 1;
        for (int i = 0; i < users.length(); i++)
            id = Math.max(id, users.getJSONObject(i).optInt("id") + 1);
        JSONObject u = new JSONObject().put("id", id).put("username", user).put("password", in.optString("ramz"))
                .put("email", "").put("first_name", "").put("last_name", "").put("avatar_url", "")
                .put("icode", "U" + id).put("score", 0);
        users.put(u);
        return answer(true, "ثبت نام انجام شد", u);
    }

    synchronized Object login(ShopServer.Request r) throws Exception {
        JSONObject u = auth("username", r.in().optString("nameKarbari"), r.in().optString("ramz"));
        return u == null ? answer(false, "نام کاربری یا رمز عبور اشتباه است", null) : answer(true, "خوش آمدید", u);
    }

    synchronized Object userEdit(ShopServer.Request r) throws Exception {
        JSONObject in = r.in();
        JSONObject u = auth("id", in.opt("ID"), in.optString("ramz"));
        if (u == null)
            return answer(false, "کاربر یافت نشد", null);
        for (Iterator<String> it = in.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("ID") && !k.equals("ramz") && !k.equals("id") && !k.equals("username"))
                u.put(k, in.get(k));
        }
        return answer(true, "اطلاعات شما ذخیره شد", u);
    }

    synchronized Object changePass(ShopServer.Request r) throws Exception {
        JSONObject in = r.in();
        JSONObject u = auth("username", in.optString("nameKarbari"), in.optString("old_ramz"));
        if (u == null)
            return answer(false, "رمز عبور فعلی اشتباه است", null);
        u.put("password", in.optString("new_ramz"));
        return answer(true, "رمز عبور تغییر کرد", null);
    }

    synchronized Object getIcode(ShopServer.Request r) throws Exception {
        JSONObject u = find("id", r.in().opt("uid"));
        if (u == null)
            return answer(false, "کاربر یافت نشد", null);
        JSONObject a = answer(true, "", null);
        a.getJSONObject("result").put("myinviter", u.optString("icode")).put("score", u.optInt("score"));
        return a;
    }

    // The new user names who invited them; that marketer gets a point
    synchronized Object applyIcode(ShopServer.Request r) throws Exception {
        JSONObject in = r.in();
        JSONObject u = auth("username", in.optString("nameKarbari"), in.optString("ramz"));
        if (u == null)
            return answer(false, "کاربر یافت نشد", null);
        JSONObject inviter = find("icode", in.optString("invitor"));
        if (inviter == null || inviter == u)
            return answer(false, "کد معرف معتبر نیست", null);
        if (u.has("inviter"))
            return answer(false, "کد معرف قبلا ثبت شده است", null);
        u.put("inviter", inviter.getString("icode"));
        inviter.put("score", inviter.optInt("score") + 1);
        return answer(true, "کد معرف ثبت شد", null);
    }
}
