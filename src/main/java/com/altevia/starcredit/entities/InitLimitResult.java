/*
 * Models a server reply that adds form settings, a base64 verification string and a token to the
 * ResultInfo fields. Each FormSetting describes one form by type, verification-code flag,
 * description and a list of FormParam input fields. The wire keys are capitalized, and
 * @SerializedName maps them onto lower-camel fields. The static json string is a sample reply of
 * this shape.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitLimitResult extends ResultInfo {

  /**
   * Bound to the capitalized key "FormSettings", as in the sample below and like the nested keys.
   */
  @Expose @SerializedName("FormSettings") protected List<FormSetting> formSettings;
  @Expose protected String verCodeBase64;
  @Expose protected String token;

  /**
   * Public, mutable sample reply. Its top-level operationResult and displayInfo bind to inherited
   * ResultInfo fields, and FormParams nests inside each FormSettings entry, matching the
   * annotations below.
   */
  public static String json = "{\n"
      + "      \"operationResult\":true,\n"
      + "      \"displayInfo\":\"初始化成功\",\n"
      + "      \"FormSettings\":[{\n"
      + "        \"LoginType\":0,\n"
      + "        \"HasVerCode\":0,\n"
      + "        \"Description\":\"\",\n"
      + "        \"FormParams\": [{\n"
      + "            \"Orderby\": 1,\n"
      + "            \"ParameterCode\": \"etLiftLimitName\",\n"
      + "            \"ParameterMessage\": \"请输入公积金账号\",\n"
      + "            \"ParameterName\": \"请输入公积金账号\"\n"
      + "        },\n"
      + "        {\n"
      + "            \"Orderby\": 1,\n"
      + "            \"ParameterCode\": \"etLiftLimitPwd\",\n"
      + "            \"ParameterMessage\": \"请输入公积金密码\",\n"
      + "            \"ParameterName\": \"请输入公积金密码\"\n"
      + "        }]\n"
      + "       }],\n"
      + "       \"verCodeBase64\": \"jfjsalfjlskqjfklsaufwqjnvosizjvlksjadiofwqfjskaldf\",\n"
      + "      \"token\": \"asdfsfsadfsafsa\"\n"
      + "    }";

  /**
   * Starts with super.toString(), so the inherited result fields print before this class's own.
   */
  @Override
  public String toString() {
    return "InitLimitResult(" +
        "super=" + super.toString() +
        ", formSettings=" + getFormSettings() +
        ", verCodeBase64=" + getVerCodeBase64() +
        ", token=" + getToken() +
        ")";
  }

  public List<FormSetting> getFormSettings() {
    return formSettings;
  }

  public InitLimitResult setFormSettings(List<FormSetting> formSettings) {
    this.formSettings = formSettings;
    return this;
  }

  public String getVerCodeBase64() {
    return verCodeBase64;
  }

  public InitLimitResult setVerCodeBase64(String verCodeBase64) {
    this.verCodeBase64 = verCodeBase64;
    return this;
  }

  public String getToken() {
    return token;
  }

  public InitLimitResult setToken(String token) {
    this.token = token;
    return this;
  }

  /**
   * With Gson and this implicit no-arg constructor, a missing LoginType or HasVerCode key leaves
   * the int at 0, and a missing FormParams leaves the list null.
   */
  public static class FormSetting {
    @Expose @SerializedName("LoginType") protected int loginType;
    @Expose @SerializedName("HasVerCode") protected int hasVerCode;
    @Expose @SerializedName("Description") protected String description;
    @Expose @SerializedName("FormParams") protected List<FormParam> formParams;

    @Override
    public String toString() {
      return "InitLimitResult.FormSetting(" +
          "loginType=" + getLoginType() +
          ", hasVerCode=" + getHasVerCode() +
          ", description=" + getDescription() +
          ", formParams=" + getFormParams() +
          ")";
    }

    public int getLoginType() {
      return loginType;
    }

    public FormSetting setLoginType(int loginType) {
      this.loginType = loginType;
      return this;
    }

    public int getHasVerCode() {
      return hasVerCode;
    }

    public FormSetting setHasVerCode(int hasVerCode) {
      this.hasVerCode = hasVerCode;
      return this;
    }

    public String getDescription() {
      return description;
    }

    public FormSetting setDescription(String description) {
      this.description = description;
      return this;
    }

    public List<FormParam> getFormParams() {
      return formParams;
    }

    public FormSetting setFormParams(List<FormParam> formParams) {
      this.formParams = formParams;
      return this;
    }
  }

  /**
   * One input field of a form. orderby, code, message and name come from the reply;
   * parameterContent does not.
   */
  public static class FormParam {
    @Expose @SerializedName("Orderby") protected int orderby;
    @Expose @SerializedName("ParameterCode") protected String parameterCode;
    @Expose @SerializedName("ParameterMessage") protected String parameterMessage;
    @Expose @SerializedName("ParameterName") protected String parameterName;
    protected String parameterContent;

    @Override
    public String toString() {
      return "InitLimitResult.FormParam(" +
          "orderby=" + getOrderby() +
          ", parameterCode=" + getParameterCode() +
          ", parameterMessage=" + getParameterMessage() +
          ", parameterName=" + getParameterName() +
          ", parameterContent=" + getParameterContent() +
          ")";
    }

    public int getOrderby() {
      return orderby;
    }

    public FormParam setOrderby(int orderby) {
      this.orderby = orderby;
      return this;
    }

    public String getParameterCode() {
      return parameterCode;
    }

    public FormParam setParameterCode(String parameterCode) {
      this.parameterCode = parameterCode;
      return this;
    }

    public String getParameterMessage() {
      return parameterMessage;
    }

    public FormParam setParameterMessage(String parameterMessage) {
      this.parameterMessage = parameterMessage;
      return this;
    }

    public String getParameterName() {
      return parameterName;
    }

    public FormParam setParameterName(String parameterName) {
      this.parameterName = parameterName;
      return this;
    }

    public String getParameterContent() {
      return parameterContent;
    }

    public FormParam setParameterContent(String parameterContent) {
      this.parameterContent = parameterContent;
      return this;
    }
  }
}
