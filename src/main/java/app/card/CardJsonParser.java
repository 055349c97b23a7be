/*
 * Turns JSON payloads from the card service into model objects: parseCardInfo reads one card's
 * details into a CardDetail, and parseCardKapList reads a card list into a ScrapeResult of
 * entries. Both expect the payload under a "json" key and return null when it is absent, so
 * callers must check for null. Each field is read in its own try block, so a missing or unreadable
 * key only affects that field, usually leaving an empty string, while the rest of the object is
 * still filled. parseCardInfo also registers the finished detail with the UrlManager singleton
 * before returning it.
 */
package app.card;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.torlaza.card.FavoriteMemberStore;
import com.torlaza.notification.UrlManager;

/**
 * Holds no state, so one instance can parse any number of payloads.
 */
public class CardJsonParser {

    /**
     * Builds a CardDetail from the object nested under "json" in source; fields are read in a
     * fixed order, and each failure is logged with a stack trace and replaced by a default instead
     * of ending the parse.
     */
    public CardDetail parseCardInfo(JSONObject source) {
        CardDetail element = new CardDetail();

        JSONObject jsonDetail = null;
        // A missing "json" key throws and is caught here, leaving jsonDetail null for the check
        // below.
        try {
            jsonDetail = source.getJSONObject("json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without the nested object there is nothing to read, so null is returned instead of an
        // empty CardDetail.
        if (jsonDetail == null) {
            return null;
        }

        //顧客コード
        try {
            // Most top-level fields follow the same pattern: when the key is missing or the lookup
            // throws, the field is set to an empty string and the stack trace is printed, so later
            // code sees "" rather than an unset value for that field.
            element.setCustomerCode(jsonDetail.getString("customercode"));
        } catch (Exception e) {
            element.setCustomerCode("");
            e.printStackTrace();
        }
        //スクランブルカード会員No
        try {
            // The card number mirrors the scrambled member number, but only when the key is
            // present; on failure the catch resets just the member number and never calls
            // setCardNumber.
            element.setScreenMemberNumber(jsonDetail.getString("scrCrdmemno"));
            element.setCardNumber(element.getScreenMemberNumber());
        } catch (Exception e) {
            element.setScreenMemberNumber("");
            e.printStackTrace();
        }
        //カード会員番号の下四桁
        try {
            element.setCardNomberLastFourDigits(jsonDetail.getString("CARDMEMBERNO4F"));
        } catch (Exception e) {
            element.setCardNomberLastFourDigits("");
            e.printStackTrace();
        }
        //カードポイント計算日
        try {
            element.setPointDate(jsonDetail.getString("CrdPtYmd"));
        } catch (Exception e) {
            element.setPointDate("");
            e.printStackTrace();
        }
        //カード会社コード
        try {
            element.setCardCompanyCode(jsonDetail.getString("CrdComCd"));
        } catch (Exception e) {
            element.setCardCompanyCode("");
            e.printStackTrace();
        }
        //カード取扱媒体コード
        try {
            element.setCardMediumCode(jsonDetail.getString("CrdTupMedCd"));
        } catch (Exception e) {
            element.setCardMediumCode("");
            e.printStackTrace();
        }
        //カード取扱会社コード1
        try {
            element.setCompanyCode1(jsonDetail.getString("CrdTupComCd1"));
        } catch (Exception e) {
            element.setCompanyCode1("");
            e.printStackTrace();
        }
        //カード取扱会社コード2
        try {
            element.setCompanyCode2(jsonDetail.getString("CrdTupComCd2"));
        } catch (Exception e) {
            element.setCompanyCode2("");
            e.printStackTrace();
        }
        //カード店番号
        try {
            element.setBranchCode(jsonDetail.getString("CrdBrnCd"));
        } catch (Exception e) {
            element.setBranchCode("");
            e.printStackTrace();
        }
        //カード種別コード
        try {
            // If the code is missing or the conversion throws, the kind falls back to
            // CardKind.other rather than an empty value.
            element.setCardKind(CardDetail.CardKind.fromCode(jsonDetail.getString("CrdKndCd")));
        } catch (Exception e) {
            element.setCardKind(CardDetail.CardKind.other);
            e.printStackTrace();
        }
        //カード名称（304文字まで）
        try {
            String catname = jsonDetail.getString("cardname");
            // Names longer than 304 characters are cut to their first 304, so a 310-character name
            // keeps characters 0 to 303; shorter names pass unchanged.
            if (catname.length() > 304) {
                catname = jsonDetail.getString("cardname").substring(0, 304);
            }
            element.setCardName(catname);
        } catch (Exception e) {
            element.setCardName("");
            e.printStackTrace();
        }
        //カード画像
        try {
            element.setCardImagePath(jsonDetail.getString("cardimg"));
        } catch (Exception e) {
            element.setCardImagePath("");
            e.printStackTrace();
        }
        //Email
        try {
            element.setMailAddress(jsonDetail.getString("email"));
        } catch (Exception e) {
            element.setMailAddress("");
            e.printStackTrace();
        }
        //引落し日
        try {
            element.setBillingDate(jsonDetail.getString("HIKIYMD"));
        } catch (Exception e) {
            element.setBillingDate("");
            e.printStackTrace();
        }
        //引落し額
        try {
            element.setBillingAmount(jsonDetail.getString("HIKIGAKU"));
        } catch (Exception e) {
            element.setBillingAmount("");
            e.printStackTrace();
        }
        //引落し額①
        try {
            element.setFamilyBillingAmount(jsonDetail.getString("HIKIGAKU1"));
        } catch (Exception e) {
            element.setFamilyBillingAmount("");
            e.printStackTrace();
        }
        //引落し日①
        try {
            element.setFamilyBillingDate(jsonDetail.getString("HIKIYMD1"));
        } catch (Exception e) {
            element.setFamilyBillingDate("");
            e.printStackTrace();
        }
        //引落し額②
        try {
            // The second billing amount is stored through setFamilyPoint and its date through
            // setFamilyPointDate, so readers of those fields get the HIKIGAKU2 and HIKIYMD2
            // values.
            element.setFamilyPoint(jsonDetail.getString("HIKIGAKU2"));
        } catch (Exception e) {
            element.setFamilyPoint("");
            e.printStackTrace();
        }
        //引落し日②
        try {
            element.setFamilyPointDate(jsonDetail.getString("HIKIYMD2"));
        } catch (Exception e) {
            element.setFamilyPointDate("");
            e.printStackTrace();
        }
        //pntSykFlg ポイント情報フラグ
        try {
            element.setPntSykFlg(jsonDetail.getString("pntSykFlg"));
        } catch (Exception e) {
            element.setPntSykFlg("");
            e.printStackTrace();
        }
        //pntErrFlg ポイント情報受信エラーフラグ
        try {
            element.setPntErrFlg(jsonDetail.getString("pntErrFlg"));
        } catch (Exception e) {
            element.setPntErrFlg("");
            e.printStackTrace();
        }
        //pntErrMsg エラーメッセージ
        try {
            element.setPntErrMsg(jsonDetail.getString("pntErrMsg"));
        } catch (Exception e) {
            element.setPntErrMsg("");
            e.printStackTrace();
        }
        //souHoyuPt 総ポイント数
        try {
            element.setSouHoyuPt(jsonDetail.getString("souHoyuPt"));
        } catch (Exception e) {
            element.setSouHoyuPt("");
            e.printStackTrace();
        }
        //pntBaseDate ポイント対象基準日
        try {
            element.setPntBaseDate(jsonDetail.getString("pntBaseDate"));
        } catch (Exception e) {
            element.setPntBaseDate("");
            e.printStackTrace();
        }
        //DISCOUNT 燃料割引
        try {
            element.setDiscount(jsonDetail.getString("discount"));
        } catch (Exception e) {
            element.setDiscount("");
            e.printStackTrace();
        }
        //DISCOUNT_PERIOD 燃料割引期限
        try {
            element.setDiscountPeriod(jsonDetail.getString("discount_period"));
        } catch (Exception e) {
            element.setDiscountPeriod("");
            e.printStackTrace();
        }
        //WEBMEISAI_STS
        try {
            element.setWebMeisaiStatus(jsonDetail.getString("WEBMEISAI_STS"));
        } catch (Exception e) {
            element.setWebMeisaiStatus("");
            e.printStackTrace();
        }
        //IFMPTNCD1～3
        String[] stringItem1 = new String[3];
        //NOTICEMSG1～3
        String[] stringItem2 = new String[3];
        //NOTICEDISPURL1～3
        String[] stringItem3 = new String[3];
        // The three notice entries are read as triples of type, message and URL for indexes 1 to
        // 3. Any failing key stops the whole loop: slots from that index on stay null, and within
        // the failing index the type may already be stored while its message or URL stays null.
        try {
            int count = 3;
            for (int i = 1; i <= count; i++) {
                stringItem1[i - 1] = jsonDetail.getString("IFMPTNCD" + i);
                stringItem2[i - 1] = jsonDetail.getString("NOTICEMSG" + i);
                stringItem3[i - 1] = jsonDetail.getString("NOTICEDISPURL" + i);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        //IFMPTNCD1
        String buff = "";
        // All nine link fields are reset to empty strings first, so the slot search below can
        // treat an empty type as a free slot.
        element.setLinkType1("");
        //NOTICEMSG1
        element.setLinkTitle1("");
        //NOTICEDISPURL1
        element.setLinkAction1("");
        //IFMPTNCD2
        element.setLinkType2("");
        //NOTICEMSG2
        element.setLinkTitle2("");
        //NOTICEDISPURL2
        element.setLinkAction2("");
        //IFMPTNCD3
        element.setLinkType3("");
        //NOTICEMSG3
        element.setLinkTitle3("");
        //NOTICEDISPURL3
        element.setLinkAction3("");
        // Each entry with a non-null type is copied into the first link slot whose type is still
        // empty. When all three types are non-empty, entry 1 lands in slot 1, entry 2 in slot 2
        // and entry 3 in slot 3. Because a slot counts as free while its type is empty, an entry
        // whose own type is an empty string is overwritten by the next entry.
        for (int s = 0; s <= 2; s++) {
            if (stringItem1[s] != null) {
                for (int r = 0; r <= 2; r++) {
                    switch (r) {
                        case 0:
                            buff = element.getLinkType1();
                            break;
                        case 1:
                            buff = element.getLinkType2();
                            break;
                        case 2:
                            buff = element.getLinkType3();
                            break;
                    }
                    if (buff.equals("")) {
                        switch (r) {
                            case 0:
                                element.setLinkType1(stringItem1[s]);
                                element.setLinkTitle1(stringItem2[s]);
                                element.setLinkAction1(stringItem3[s]);
                                break;
                            case 1:
                                element.setLinkType2(stringItem1[s]);
                                element.setLinkTitle2(stringItem2[s]);
                                element.setLinkAction2(stringItem3[s]);
                                break;
                            case 2:
                                element.setLinkType3(stringItem1[s]);
                                element.setLinkTitle3(stringItem2[s]);
                                element.setLinkAction3(stringItem3[s]);
                                break;
                        }
                        // Stops the slot search once the entry is placed, so one entry fills only
                        // one slot.
                        break;
                    }
                }
            }
        }
        //PUMフラグ
        try {
            // Only the value "1" is kept; any other value, or a missing key, stores "0", so the
            // flag ends up as either "1" or "0".
            if ("1".equals(jsonDetail.getString("PUMFLG"))) {
                element.setPumFlag(jsonDetail.getString("PUMFLG"));
            } else {
                element.setPumFlag("0");
            }
        } catch (Exception e) {
            element.setPumFlag("0");
            e.printStackTrace();
        }
        //専用カード時のZkgCd
        try {
            element.setRelationCode(jsonDetail.getString("ZkgCd"));
        } catch (Exception e) {
            element.setRelationCode("");
            e.printStackTrace();
        }
        //専用カード時の店内・店外区分
        try {
            element.setDomesticCode(jsonDetail.getString("NaiGaiKbn"));
        } catch (Exception e) {
            element.setDomesticCode("");
            e.printStackTrace();
        }
        //カードをユニークとするためのカードＩＤ　引数として必要なパラメータ
        try {
            element.setUniqueId(jsonDetail.getString("uniqueID"));
        } catch (Exception e) {
            element.setUniqueId("");
            e.printStackTrace();
        }
        try {
            element.setTbSykFlag(jsonDetail.getString("tbSykFlg"));
        } catch (Exception e) {
            element.setTbSykFlag("");
            e.printStackTrace();
        }
        //利用可能限度額
        try {
            element.setTbRkKngnGaku(jsonDetail.getString("tbRkKngnGaku"));
        } catch (Exception e) {
            element.setTbRkKngnGaku("");
            e.printStackTrace();
        }
        //積増予定日
        try {
            element.setTbKngnYoteiDate(jsonDetail.getString("tbKngnYoteiDate"));
        } catch (Exception e) {
            element.setTbKngnYoteiDate("");
            e.printStackTrace();
        }
        //商品名
        try {
            element.setTbGdsName(jsonDetail.getString("tbGdsNm"));
        } catch (Exception e) {
            element.setTbGdsName("");
            e.printStackTrace();
        }
        //利用額描画用メッセージ
        try {
            element.setTbMsg(jsonDetail.getString("tbMsg"));
        } catch (Exception e) {
            element.setTbMsg("");
            e.printStackTrace();
        }
        //クレカ追加有無
        try {
            element.setTsCrdOmtFlg(jsonDetail.getString("tsCrdOmtFlg"));
        } catch (Exception e) {
            element.setTsCrdOmtFlg("");
            e.printStackTrace();
        }
        //オーソリデータエラー管理番号Codeフラグ
        try {
            element.setErrorCodeTopsId(jsonDetail.getString("topsKanriNoErrCd"));
        } catch (Exception e) {
            element.setErrorCodeTopsId("");
            e.printStackTrace();
        }
        //スクランブルトップスカード管理番号
        try {
            element.setTmcScrambleTopsKanriNo(jsonDetail.getString("tmcScrambleTopsKanriNo"));
        } catch (Exception e) {
            element.setTmcScrambleTopsKanriNo("");
            e.printStackTrace();
        }
        //トップスカード管理番号
        try {
            element.setTopsId(jsonDetail.getString("topsKanriNo"));
        } catch (Exception e) {
            element.setTopsId("");
            e.printStackTrace();
        }
        //お気に入り会員詳細一覧 - お気に入り会員エラーコード
        try {
            element.setErrorCodeDealerId(jsonDetail.getString("kizokuOkiniiriErrCd"));
        } catch (Exception e) {
            element.setErrorCodeDealerId("");
            e.printStackTrace();
        }
        //お気に入り会員詳細一覧 - 代表会員コード
        try {
            element.setDealerId(jsonDetail.getString("kizokukizokuDaihyoKmtId"));
        } catch (Exception e) {
            element.setDealerId("");
            e.printStackTrace();
        }
        //お気に入り会員詳細一覧 - 代表会員名
        try {
            element.setKizokuDaihyoKmtName(jsonDetail.getString("kizokuDaihyoKmtName"));
        } catch (Exception e) {
            element.setKizokuDaihyoKmtName("");
            e.printStackTrace();
        }
        //お気に入り会員詳細一覧 - お気に入り会員コード
        try {
            element.setStoreId(jsonDetail.getString("kizokuKmtId"));
        } catch (Exception e) {
            element.setStoreId("");
            e.printStackTrace();
        }
        //お気に入り会員詳細一覧 - お気に入り会員名
        try {
            element.setKizokuKmtName(jsonDetail.getString("kizokuKmtName"));
        } catch (Exception e) {
            element.setKizokuKmtName("");
            e.printStackTrace();
        }
        // The favorites list is built in a local list and assigned only after every element is
        // read. If the array key is missing or an element is not an object, the catch skips
        // setFavoriteMembers, so the partial list is dropped.
        try {
            JSONArray jsonArrayMemberStore = jsonDetail.getJSONArray("okiniiriKmtList");
            ArrayList<FavoriteMemberStore> elementList = new ArrayList<>();
            for (int i = 0; i < jsonArrayMemberStore.length(); i++) {
                FavoriteMemberStore member = new FavoriteMemberStore();
                JSONObject jsonMember = jsonArrayMemberStore.getJSONObject(i);
                //お気に入り会員詳細一覧 - お気に入り会員情報リスト - 代表会員コード
                try {
                    member.setOkiniiriDaihyoKmtId(jsonMember.getString("okiniiriDaihyoKmtId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //お気に入り会員詳細一覧 - お気に入り会員情報リスト - 代表会員名
                try {
                    member.setOkiniiriDaihyoKmtName(jsonMember.getString("okiniiriDaihyoKmtName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //お気に入り会員詳細一覧 - お気に入り会員情報リスト - お気に入り会員コード
                try {
                    member.setOkiniiriKmtId(jsonMember.getString("okiniiriKmtId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //お気に入り会員詳細一覧 - お気に入り会員情報リスト - お気に入り会員名
                try {
                    member.setOkiniiriKmtName(jsonMember.getString("okiniiriKmtName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //お気に入り会員詳細一覧 - お気に入り会員情報リスト - お気に入り会員登録日
                try {
                    member.setOkiniiriKmtTorokuBi(jsonMember.getString("okiniiriKmtTorokuBi"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                elementList.add(member);
            }
            element.setFavoriteMembers(elementList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Read independently of the favorites block, so these two numbers are still filled
            // even when that list is dropped.
            element.setCardManagementNumber(jsonDetail.getString("CrdKnrNo"));
        } catch (Exception e) {
            element.setCardManagementNumber("");
            e.printStackTrace();
        }
        try {
            element.setRepresentativeCardManagementNumber(jsonDetail.getString("CrdKnrHn"));
        } catch (Exception e) {
            element.setRepresentativeCardManagementNumber("");
            e.printStackTrace();
        }
        // The finished detail is registered as the listener of the shared UrlManager instance
        // before being returned; a payload without "json" returns earlier and never reaches this
        // call.
        UrlManager.getInstance().setListener(element);
        return element;
    }

    /**
     * Builds a ScrapeResult from the "json" object: the declared list size and unique ID first,
     * then one ScrapeEntry per index of cardkapList. Returns null when either the "json" object or
     * the cardkapList array is missing, discarding any fields already set on the result.
     */
    public ScrapeResult parseCardKapList(JSONObject source) {
        ScrapeResult element = new ScrapeResult();
        JSONObject jsonCardList = null;
        try {
            jsonCardList = source.getJSONObject("json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonCardList == null) {
            return null;
        }
        //cardkapListSize 取得件数
        try {
            element.setCardKapListSize(jsonCardList.getString("cardkapListSize"));
        } catch (Exception e) {
            element.setCardKapListSize("");
            e.printStackTrace();
        }
        //uniqueID カードをユニークとする為のカードID
        try {
            element.setUniqueId(jsonCardList.getString("uniqueID"));
        } catch (Exception e) {
            element.setUniqueId("");
            e.printStackTrace();
        }
        List<ScrapeResult.ScrapeEntry> element1 = new ArrayList<>();
        JSONArray jsonCardArray = null;
        try {
            jsonCardArray = jsonCardList.getJSONArray("cardkapList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonCardArray == null) {
            return null;
        }
        // The loop count comes from the cardkapListSize string, not from the array's length. For
        // an index past the array's end, each lookup throws and is caught, so with a size of "3"
        // and two array elements the third entry is still added with every field empty.
        for (int i = 0; i < Integer.valueOf(element.getCardKapListSize()); i++) {
            // ScrapeEntry is an inner class, so each entry is created through the outer result
            // instance it belongs to.
            ScrapeResult.ScrapeEntry element2 = element.new ScrapeEntry();
            //index カード順番
            try {
                element2.setBrandCode(jsonCardArray.getJSONObject(i).getString("index"));
            } catch (Exception e) {
                element2.setBrandCode("");
                e.printStackTrace();
            }
            //cardkapkykKbn 法人区分
            try {
                element2.setKind(jsonCardArray.getJSONObject(i).getString("cardkapkykKbn"));
            } catch (Exception e) {
                element2.setKind("");
                e.printStackTrace();
            }
            //cardkapkykName カード名称
            try {
                element2.setLabelText(jsonCardArray.getJSONObject(i).getString("cardkapkykName"));
            } catch (Exception e) {
                element2.setLabelText("");
                e.printStackTrace();
            }
            //cardImage カード画像
            try {
                element2.setImageFileName(jsonCardArray.getJSONObject(i).getString("cardImage"));
            } catch (Exception e) {
                element2.setImageFileName("");
                e.printStackTrace();
            }
            //cardAccidentCode カード事故コード
            try {
                element2.setCardAccidentCode(jsonCardArray.getJSONObject(i).getString("cardAccidentCode"));
            } catch (Exception e) {
                element2.setCardAccidentCode("");
                e.printStackTrace();
            }
            element1.add(element2);
        }
        // Entries are attached only after the loop, in index order.
        element.setEntries(element1);
        return element;
    }


}
