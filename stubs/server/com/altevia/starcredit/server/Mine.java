/*
 * Part of the stand-in REST server (see StubServer): the Mine tab (customer/*). The user data the Mine
 * page shows comes from the other areas: the credit limit from Home's part, the bound card and any
 * pending change of it from BankCards' (in userInfo). The FAQ entries are the server's own table (the
 * app ships the same as its fallback); feedback is kept per user.
 */
package com.altevia.starcredit.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.altevia.starcredit.server.StubServer.result;

public class Mine {

    /** Longest feedback text taken. */
    static final int MAX_COMMENT = 500;

    /** The FAQ table: question, answer. */
    public static final String[][] FAQ = {
            {"星贷是什么？", "星贷是面向在校学生和在职人士的信用借款服务，授信通过后可随时提现，按月还款。"},
            {"如何获得额度？", "在首页选择申请类型，完成身份、手机运营商和学籍（或征信）认证，审核通过后即获得额度。"},
            {"提现多久到账？", "提现申请提交后，审核通过即放款到您绑定的银行卡，一般在1个工作日内到账。"},
            {"如何还款？", "每期还款日系统会从您绑定的银行卡自动扣款，请在还款日前保证卡内余额充足。"},
            {"可以提前还款吗？", "可以。在账单详情页点击“提前结清”，输入短信验证码即可提交，还款日当天不支持提前结清。"},
            {"如何更换银行卡？", "在“我的”页面点击银行卡一栏的“换卡”，填写新卡信息并签名后提交，审核期间显示“换卡处理中”。"},
    };

    /** Feedback a user sent. */
    public static class Feedback {
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public final String text;
        public final LocalDateTime time;

        Comment(String text, LocalDateTime time) {
            this.text = text;
            this.time = time;
        }
    }

    static void register(StubServer server) {
        server.route("customer/getFaq", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] entry : FAQ) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("question", entry[0]);
                item.put("answer", entry[1]);
                list.add(item);
            }
            return list;
        });

        server.route("customer/save/customerComments", call -> {
            String text = call.text("customerComments");
            if (text.trim().isEmpty()) {
                throw new StubServer.Refusal("2", "请输入反馈内容");
            }
            if (text.length() > MAX_COMMENT) {
                throw new StubServer.Refusal("2", "反馈内容不能超过" + MAX_COMMENT + "字");
            }
            call.user.state(Feedback.class).comments.add(new Comment(text, LocalDateTime.now()));
            return result(true, "感谢您的反馈");
        });
    }

    /** Records a request to change the card, as withdraw/bind/bank with isChangeCard does (a test's own call). */
    public static void requestCardChange(Users.User user) {
        user.state(Ledger.Card.class).changePending = true;
    }
}
