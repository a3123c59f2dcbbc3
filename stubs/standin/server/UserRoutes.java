// Part of a stand-in for the app's backend, which can't be had: users (sign-up, the three log-ins,
// password reset by mailed code, binding an email or a phone), launches, feedback, bug reports, the
// version query and the shipped catalogues.
package standin.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import standin.server.Model.IconEntity;
import standin.server.Model.SectionIcon;
import standin.server.Model.User;

final class UserRoutes {
    private static final long CODE_SECONDS = 30 * 60;
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserRoutes() {
    }

    static void register(StandInServer s) {
        State st = s.state;

        s.onOpen("POST /book/user/signin", r -> {
            String email = email(r.str("email"));
            if (r.str("password").isEmpty()) {
                throw Req.fail("密码不能为空");
            }
            if (st.userByEmail(email) != null) {
                throw Req.fail("该邮箱已注册");
            }
            User u = st.newUser();
            u.name = r.str("name").trim();
            u.email = email;
            u.password = r.str("password");
            return "注册成功";
        });
        s.onOpen("POST /book/user/login", r -> {
            User u = st.userByEmail(r.str("email"));
            if (u == null || u.password.isEmpty() || !u.password.equalsIgnoreCase(r.str("password"))) {
                throw Req.fail("邮箱或密码错误");
            }
            return st.login(u);
        });
        // The SMS code was checked on the device.
        s.onOpen("POST /book/user/loginphone", r -> st.login(st.userByPhone(phone(r.str("phone")), true)));
        s.onOpen("POST /book/user/logintoken", r -> {
            String token = r.str("token");
            if (!token.startsWith(StandInServer.CARRIER_TOKEN_PREFIX)) {
                throw Req.fail("本机号码认证失败，请使用验证码登录");
            }
            return st.login(st.userByPhone(phone(token.substring(StandInServer.CARRIER_TOKEN_PREFIX.length())), true));
        });
        s.onOpen("POST /book/email/resetpassword", r -> {
            User u = st.userByEmail(email(r.str("email")));
            if (u == null) {
                throw Req.fail("该邮箱未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            st.resetCodes.put(u.email.toLowerCase(), new String[]{code, String.valueOf(State.now() + CODE_SECONDS)});
            s.mail(u.email, "重置密码验证码", "你的验证码是 " + code + "，30 分钟内有效。");
            return "验证码已发送到 " + u.email;
        });
        s.onOpen("POST /book/user/resetpassword", r -> {
            User u = st.userByEmail(r.str("email"));
            String[] code = u == null ? null : st.resetCodes.get(u.email.toLowerCase());
            if (code == null || !code[0].equals(r.str("code").trim()) || Long.parseLong(code[1]) < State.now()) {
                throw Req.fail("验证码错误或已过期");
            }
            if (r.str("password").isEmpty()) {
                throw Req.fail("密码不能为空");
            }
            st.resetCodes.remove(u.email.toLowerCase());
            u.password = r.str("password");
            return "密码已重置";
        });
        s.on("POST /book/user/bindemail", r -> {
            String email = email(r.str("email"));
            User other = st.userByEmail(email);
            bind(r, other);
            r.user.email = email;
            return "绑定成功";
        });
        s.on("POST /book/user/bindphone", r -> {
            String phone = phone(r.str("phone"));
            bind(r, st.userByPhone(phone, false));
            r.user.phone = phone;
            return "绑定成功";
        });
        s.on("POST /book/statistic/launch", r -> {
            r.user.launches++;
            return "";
        });

        s.onOpen("POST /book/feed/insert", r -> {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userID", r.user == null ? 0 : r.user.id);
            item.put("feedback", r.json());
            st.feedback.add(item);
            return "感谢你的反馈";
        });
        s.onOpen("POST /book/bug/insert", r -> {
            st.bugs.add(r.json());
            return "已收到";
        });
        s.onOpen("GET /book/version/query", r -> {
            String version = System.getProperty("standin.version", "1.8.0");
            Map<String, String> v = new LinkedHashMap<>();
            v.put("version", version);
            v.put("desc", "发现新版本 " + version);
            v.put("url", System.getProperty("standin.versionUrl", ""));
            v.put("minVersion", System.getProperty("standin.minVersion", "1.8.0"));
            return v;
        });
        s.onOpen("GET /book/icon/querythemeallicons", r -> catalogue(st.seed.icons));
        s.onOpen("GET /book/avatar/query", r -> catalogue(st.seed.avatars));
        s.onOpen("GET /book/tutorial/query", r -> st.seed.tutorials);
    }

    private static void bind(Req r, User holder) {
        if (r.integer("id") != r.user.id) {
            throw Req.fail("只能绑定到自己的账号");
        }
        if (holder != null && holder != r.user) {
            throw Req.fail("已被其他账号绑定");
        }
    }

    private static String email(String text) {
        String e = text.trim();
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw Req.fail("邮箱格式不正确");
        }
        return e;
    }

    private static String phone(String text) {
        String p = text.trim();
        if (!p.matches("\\+?\\d{5,15}")) {
            throw Req.fail("手机号格式不正确");
        }
        return p;
    }

    /** The shipped catalogue with each file turned into a URL of this server. */
    private static List<SectionIcon> catalogue(List<SectionIcon> sections) {
        return sections.stream().map(sec -> {
            SectionIcon o = new SectionIcon();
            o.name = sec.name;
            o.icons = sec.icons.stream().map(i -> {
                IconEntity e = new IconEntity();
                e.name = i.name;
                e.url = State.abs(State.FILES + i.file);
                e.icon = e.url;
                return e;
            }).collect(Collectors.toList());
            return o;
        }).collect(Collectors.toList());
    }
}
