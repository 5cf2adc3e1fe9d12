/*
 * Part of the stand-in REST server (see StubServer): withdrawals (withdraw/*, contact/getContractList).
 */
package com.altevia.starcredit.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.altevia.starcredit.server.StubServer.result;

class Withdraw {

    static void register(StubServer server) {
        server.route("withdraw/search/withDrawRecord", call -> {
            List<Ledger.Loan> loans = new ArrayList<>(call.user.state(Ledger.Loans.class).list);
            loans.sort((a, b) -> b.date.compareTo(a.date));
            List<Map<String, Object>> records = new ArrayList<>();
            for (Ledger.Loan loan : loans) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("applyDate", loan.date);
                record.put("applyAmount", loan.amount);
                // The stand-in pays a withdrawal out as soon as it is recorded.
                record.put("status", "已放款");
                records.add(record);
            }
            Map<String, Object> data = result(true, "");
            data.put("searchResultList", records);
            return data;
        });

        // No token: the user is the loginName's. From the repayment screens the loan is named by vbsBid.
        server.openRoute("contact/getContractList", call -> {
            Users.User user = server.users.byPhone(call.text("loginName"));
            Ledger.Loan loan = user == null ? null : Repayment.find(user, call.text("vbsBid"));
            if (loan == null) {
                return result(false, "未找到该笔借款");
            }
            Map<String, Object> data = result(true, "");
            data.put("contractList", Repayment.contracts(user, loan));
            return data;
        });
    }
}
