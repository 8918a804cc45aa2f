/*
 * Takes SMS commands off a queue and calls remote web-service proxies to subscribe users to wifi
 * price plans, change plans, reload vouchers, reset passwords and read balances. doBusiness takes
 * one JSON message through getOne and normalises the sender number. It sets the isInnerUser flag
 * and passes phone, command and port to dispatch, which picks a handler that replies through
 * Notify.sendMsg. Each remote request prefixes the number with 855, and a RemoteException becomes
 * a false, empty or error result rather than being thrown. isInnerUser is instance state written
 * by doBusiness and read by the subscribe and plan-code methods, so those act on the last
 * message's number type.
 */
package com.travel.msgdis;

import com.ztesoft.aaa.service.AaaServicePortTypeProxy;
import com.ztesoft.aaa.xsd.TAuthHeader;
import com.ztesoft.aaa.xsd.TModifyAccountAttrDto;
import com.ztesoft.aaa.xsd.TModifyAccountReqDto;
import com.ztesoft.aaa.xsd.TModifyAccountResponseDto;
import com.ztesoft.crm.service.CBSeatelPortTypeProxy;
import com.ztesoft.crm.xsd.TBalDtoListResponse;
import com.ztesoft.crm.xsd.TCustDto;
import com.ztesoft.crm.xsd.TDeliveryDto;
import com.ztesoft.crm.xsd.TGoodsDto;
import com.ztesoft.crm.xsd.TModUserBasicInfoRequest;
import com.ztesoft.crm.xsd.TNewConnectionRequest;
import com.ztesoft.crm.xsd.TQueryAcctBalRequest;
import com.ztesoft.crm.xsd.TQueryAcctBalResponse;
import com.ztesoft.crm.xsd.TQueryPriceUsageRequest;
import com.ztesoft.crm.xsd.TQueryPriceUsageResponse;
import com.ztesoft.crm.xsd.TRechargeRequest;
import com.ztesoft.crm.xsd.TRechargeResponse;
import com.ztesoft.crm.xsd.TServiceDto;
import com.ztesoft.crm.xsd.TSubsAttrDto;
import com.ztesoft.crm.xsd.TSubsAttrDto_NewConnection;
import com.ztesoft.crm.xsd.TVCReloadRequest;
import com.ztesoft.crm.xsd.TVCReloadResponse;
import com.ztesoft.crm2.service.SubsInformationPortTypeProxy;
import com.ztesoft.crm2.xsd.TAttrBO;
import com.ztesoft.crm2.xsd.TAuthUserMgnPwdRequest;
import com.ztesoft.crm2.xsd.TPricePlanActionDto;
import com.ztesoft.crm2.xsd.TPricePlanAttrDto;
import com.ztesoft.crm2.xsd.TResetUserMgnPwdRequest;
import com.ztesoft.crm2.xsd.TSetServiceRequest;
import com.ztesoft.crm2.xsd.TSetUserIndiPricePlanRequest;
import com.ztesoft.crm3.service.QueryPortTypeProxy;
import com.ztesoft.crm3.xsd.TQueryUserProfile4BasicResponse;
import com.ztesoft.crm3.xsd.TQueryUserProfileRequest;
import com.ztesoft.crm3.xsd.TQueryUserProfileResponse;
import com.ztesoft.crm4.service.AccountServicePortTypeProxy;
import com.ztesoft.crm4.xsd.TQueryRechargeListRequest;
import com.ztesoft.crm4.xsd.TQueryRechargeListResponse;
import com.ztesoft.crm4.xsd.TQueryUserBalanceRequest;
import com.ztesoft.crm4.xsd.TQueryUserBalanceResponse;
import com.ztesoft.crm4.xsd.TQueryVCInfoRequest;
import com.ztesoft.crm4.xsd.TQueryVCInfoResponse;

import config.Config;

import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.axis.AxisFault;

import utils.Base64Utils;
import utils.LocalHttpClient;

public class Business {
	
	/**
	 * Nested enum with three constants; toS prefixes the constant's name, so B.toS() returns "name
	 * is B".
	 */
	private enum eTest{
		A(),
		B(),
		C(),
		;
		public  String toS() {
			  return "name is "+this.name();
		}

	} 
	/**
	 * Per-second sequence counter for getSn; it is reset to 1 when the timestamp prefix changes
	 * and is only updated under the Business.class lock.
	 */
	private static int currSn = 1;
	/**
	 * Timestamp (yyyyMMddHHmmss) of the last serial issued by getSn; it starts empty, so the first
	 * call always resets the counter.
	 */
	private static String currSnPrefix = "";

	/**
	 * Seconds to sleep between retries, read and parsed once when the class loads; a non-numeric
	 * config value makes class initialisation fail, and a changed value needs a reload of the
	 * class.
	 */
	private static long retryWaitTimeSec = Long.parseLong(Config.getValue("ResetPasswordRetryWaitTimeSec"));
	/**
	 * Attempt count for each retry loop; with zero no attempt runs, and the subscribe methods then
	 * treat each stage differently (see there).
	 */
	private static int retryTimes = Integer.parseInt(Config.getValue("ResetPasswordRetryTimes"));
	/**
	 * Written by doBusiness for each message from the normalised number's prefix; it defaults to
	 * true, so methods called without doBusiness first treat the user as inner.
	 */
	private boolean isInnerUser = true;
	/**
	 * Channel value sent with new-connection, price-plan and three-party-calling requests.
	 */
	private static String contactChannel = Config.getValue("ContactChannel");
	private static String eShopContactChannel = Config.getValue("EShopContactChannel");
	
	/**
	 * Blocks in getOne until a message exists; messages lacking srcid, destid or content are
	 * dropped without a reply. Example: srcid "0181234567" becomes "181234567", which starts with
	 * 18, so isInnerUser is set true.
	 */
	public void doBusiness() {
		JSONObject data = getOne();
		System.out.println("正在处理数据："+data.toString());
		
		if(data.containsKey("srcid")&&data.containsKey("destid")&&data.containsKey("content")){
			String phone = data.getString("srcid").trim();
			// Only one leading zero is stripped; the stripped form is what every later request
			// prefixes with 855.
			if(phone.startsWith("0")){
				phone = phone.substring(1);
			}
			// The flag must be written before dispatch, because subscribeWifiBusiness and
			// getPricePlanCode read it.
			if(phone.startsWith("18")){
				isInnerUser = true;
			}else{
				isInnerUser = false;
			}
			
			String port = data.getString("destid");
			String command = data.getString("content").trim();
			dispatch(phone, command,port);
		}
		
	}

	
	/**
	 * Routes by port first and then by command; each branch replies by SMS except "350", which
	 * sets the plan without notifying the user.
	 */
	private void dispatch(String phone, String command,String port) {
		
		// Only the two listed ports are served; any other destination gets the port-error message
		// and the command is ignored.
		if(!("0189800800".equals(port) || "01834".equals(port))){
			
			Notify.sendMsg(phone,port,Config.getValue("PortErrorNotifyMsg"));
			
		}else if(command.length()>4){
			if(command.startsWith("320*")){
				// Only the password is trimmed again; pin and level keep any space right after the
				// asterisk, though the whole command was already trimmed.
				String password = command.substring(4).trim();
				subscribeWifiBusiness( phone, port, password);
			}else if(command.startsWith("321*")){
				String pin = command.substring(4);
				// vCReload sends its own result SMS, so this branch adds none.
				vCReload(phone,port,pin);
			}else if(command.startsWith("331*")){
				String level = command.substring(4);
				modifyWifiBusiness(phone,port,level);
			}else{
				Notify.sendMsg(phone,port,Config.getValue("CommandErrorNotifyMsg"));
			}
		}else if("350".equals(command)){
			
			int type = getUserType(phone);
			// Type 0 (a number not starting with 18 or 018) gets the outside low plan, 1 the
			// prepaid inner plan, and both 2 and 3 the postpaid inner plan; the boolean result is
			// discarded.
			String pricePlanCode = type==0?"outnetlowwifi":(type==1?"innetlowwifipre":"innetlowwifipost");
			setUserIndiPricePlanWifi(phone, pricePlanCode);
			
		}else if("351".equals(command)){

			JSONObject res = queryUserBalance(phone);
			System.out.println(res.toString());
			// queryUserBalance returns a json-lib null object when the remote call fails, which is
			// why this tests isNullObject rather than null.
			Notify.sendMsg(phone,port,res.isNullObject()?Config.getValue("FailNotifyMsg"):res.toString());
			
		}else if("352".equals(command)){

			// Empty action and a "FALSE" SMS flag; queryAcctBalInfo returns null on failure, hence
			// the null test here.
			JSONObject res = queryAcctBalInfo( phone,"","FALSE"); 
			System.out.println(res);
			Notify.sendMsg(phone,port,res==null?Config.getValue("FailNotifyMsg"):res.toString());
			
		}else{
			Notify.sendMsg(phone,port,Config.getValue("CommandErrorNotifyMsg"));
		}
		
		
		
	}
	
	/**
	 * Builds the high-speed plan code for the level and applies it. It replies with the success or
	 * error template, replacing its {x} placeholder with the level text, e.g. level "2" fills {x}
	 * with "2".
	 */
	public void modifyWifiBusiness(String phone, String port, String level) {
		String pricePlanCode = getPricePlanCode(phone,level);
		boolean res = setUserIndiPricePlanWifi(phone, pricePlanCode);
		if(res){
			Notify.sendMsg(phone,port,Config.getValue("ModifyWifiBusinessSuccess").replace("{x}",level));
			System.out.println(Config.getValue("ModifyWifiBusinessSuccess"));
		}else{
			Notify.sendMsg(phone,port,Config.getValue("ModifyWifiBusinessError").replace("{x}",level));
			System.out.println(Config.getValue("ModifyWifiBusinessError"));
		} 
	}
	
	
	/**
	 * Three stages in order: set a wifi price plan, reset the management password, then update the
	 * account password. Each stage must succeed before the next runs, and a failure stops with its
	 * own SMS; only a full pass sends the success message.
	 */
	public void subscribeWifiBusiness(String phone, String port, String password) {
		boolean res = true;

		// 匹配用户类型
		if(!isInnerUser){
			// Outside users first get a new connection; newConnection returns "0" on success,
			// otherwise the error text, which is sent to the user as it is.
			String r = newConnection(phone);
			if(!"0".equals(r)){
				Notify.sendMsg(phone,port,r);
				return;
			}else{
				// The sleep comes before every attempt, including the first, so the plan request
				// always waits at least retryWaitTimeSec after the connection call; with
				// retryTimes 0 the loop is skipped and res stays true.
				for(int i=0;i<retryTimes;i++){ 
					try {
						Thread.sleep(retryWaitTimeSec*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Assignment inside the condition: res records the last attempt, so after the
					// loop it tells whether any attempt succeeded.
					if((res = setUserIndiPricePlanWifi(phone, "outnetlowwifi"))){
						break;
					}
				}
				System.out.println("res:"+res);
				if(!res){
					Notify.sendMsg(phone,port,"error step: setUserIndiPricePlan with outnetlowwifi");
					return;
				}
			}
		}else{
			// Inner users skip the new connection and get a single attempt at the free inner plan
			// chosen from the paid flag.
			String pricePlanCode = getUserFreeInnetType(phone);
			res = setUserIndiPricePlanWifi(phone, pricePlanCode);
			if(!res){
				Notify.sendMsg(phone,port,Config.getValue("FailNotifyMsg"));
				return ;
			}
		}
		// Retries the password reset, sleeping only after a failure; when retryTimes is 0, res
		// keeps its earlier true value and this stage counts as passed.
		for(int i=0;i<retryTimes;i++){
			res = resetUserMgnPwd(phone,password);
			if(res){
				break;
			}else{
				try {
					Thread.sleep(retryWaitTimeSec*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		
		if(!res){
			Notify.sendMsg(phone,port,Config.getValue("ResetCrmPasswordErrorNotifyMsg"));
			return ;
		}
		// res is reset, so unlike the previous stage, zero attempts here mean failure.
		res = false;
		String modifyAccountRes = "";
		for(int i=0;i<retryTimes;i++){
			modifyAccountRes = modifyAccount(phone,password);
			// "01" sleeps before retrying and "00" ends with success; any other code, including
			// "-1" from a remote failure, retries at once without sleeping.
			if("01".equals(modifyAccountRes)){
				try {
					Thread.sleep(retryWaitTimeSec*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else if("00".equals(modifyAccountRes)){
				res = true;
				break;
			}
		}
		if(!res){
			Notify.sendMsg(phone,port,Config.getValue("ResetAaaPasswordErrorNotifyMsg"));
			return ; 
		}
		// Success is announced only after the plan, the password reset and the account update have
		// all passed.
		Notify.sendMsg(phone,port,Config.getValue("SuccessNotifyMsg"));
		System.out.println("注册:"+res);
	}

	
	/**
	 * Polls Data.getOneWillDispacher until it yields a string, sleeping GetQueueWaitMills between
	 * polls; that value is re-read and parsed on every empty poll. An interrupt is printed and
	 * polling goes on, so this returns only with data.
	 */
	protected JSONObject getOne() {
		String data = null;
		while((data=Data.getOneWillDispacher())==null){
			try {
				Thread.sleep(Integer.parseInt(Config.getValue("GetQueueWaitMills")));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println("----------------"+data+"------------------------");
		// The queued text must be a JSON object string; JSONObject.fromObject throws on anything
		// else, and the exception passes out of doBusiness.
		return JSONObject.fromObject(data);
	}


	/**
	 * Opens a connection for the number with fixed customer and delivery fields and the configured
	 * plan code, tagging the request with a fresh getSn serial. Returns "0" on success or on fault
	 * code 9003, otherwise the exception message.
	 */
	public static String newConnection(String phone){
		System.out.println("newConnection,phone:"+phone);
		String MSISDN = "855"+phone;
		String ICCID = "";
		String subsPlanCode = Config.getValue("NewConnection701SubsPlanCode");
		String amount = "0";
		String SN = getSn();
		String custName = "smsuser";
		String certType = "1";
		String certNumber = "112233445";
		String certAddress = "";
		String contactName = "";
		String contactPhone = "";
		String contactAddress = "";
		String recommended = "";
		TCustDto custDto = new TCustDto(custName, certType, certNumber, certAddress, contactName, contactPhone,
				contactAddress, recommended);
		String email = "user@mail.example";
		String address = "";
		String provinceid = "";
		String cityid = "";
		String countyid = "";
		String townshipid = "";
		TDeliveryDto deliveryDto = new TDeliveryDto(email, address, provinceid, cityid, countyid, townshipid);
		TSubsAttrDto_NewConnection[] subsAttrDtoList = null;
		TServiceDto[] serviceDtoList = null;
		TGoodsDto[] goodsDtoList = null;
		// Empty ICCID, amount "0" and null attribute, service and goods lists; the serial from
		// getSn keeps requests within one second distinct.
		TNewConnectionRequest parameters = new TNewConnectionRequest(MSISDN, ICCID, subsPlanCode, contactChannel, amount,
				SN, custDto, deliveryDto, subsAttrDtoList, serviceDtoList, goodsDtoList);
		try {
			CBSeatelPortTypeProxy px = new CBSeatelPortTypeProxy();
			px.newConnection(parameters);
			System.out.println("newConnection success,phone:"+phone);
			return "0";
		} catch (RemoteException e) {
			// Fault code 9003 counts as success; every other fault returns its message, which the
			// subscribe methods compare with "0".
			if("9003".equals(getFaultCode(e))){
				return "0";
			}else{
				return e.getMessage();
			}
			
		}
	}

	/**
	 * Casts to AxisFault, so a RemoteException of another type raises ClassCastException. The
	 * fault-code QName prints as {namespace}local, and removing the braced namespace leaves only
	 * the code, e.g. "9003".
	 */
	private static String getFaultCode(RemoteException e) {
		AxisFault af = (AxisFault) e;
		return af.getFaultCode().toString().replace("{http://com.ztesoft.zsmart/xsd}","");
	}


	/**
	 * Adds one price plan with action 1 and effType 2 to the number; true means the remote call
	 * returned without a RemoteException, and the response itself is not inspected. The low and
	 * high wifi plans and every subscribe path go through here.
	 */
	public boolean setUserIndiPricePlanWifi(String phone, String pricePlanCode) {
		System.out.println("setUserIndiPricePlan,phone:"+phone);
		String MSISDN = "855"+phone;
		String userPwd = "";
		TPricePlanAttrDto[] pricePlanAttrDtoList = null;
		String expDate = "";
		long action = 1;
		long effType = 2;
		String effDate = "";
		TPricePlanActionDto[] pricePlanDtoList = {
				new TPricePlanActionDto(pricePlanCode, action, effType, effDate, expDate, pricePlanAttrDtoList) };
		String amount = "1";
		String SN = ""; 
		TSetUserIndiPricePlanRequest parameters = new TSetUserIndiPricePlanRequest(MSISDN, userPwd, pricePlanDtoList,
				contactChannel, amount, SN);
		try {
			SubsInformationPortTypeProxy spx = new SubsInformationPortTypeProxy();
			spx.setUserIndiPricePlan(parameters);
			System.out.println("setUserIndiPricePlan success,phone:"+phone);
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			System.out.println("setUserIndiPricePlan error,phone:"+phone);
			return false;
		}
	}
	
	
	/**
	 * PaidFlag "1" selects the postpaid free plan; anything else, including the empty string
	 * getUserProfile stores on failure, selects the prepaid one.
	 */
	public String getUserFreeInnetType(String phone) {
		String res = "";
		if("1".equals(getUserProfile(phone).get("PaidFlag"))){
			res = "innetlowwifipost";
		}else{
			res = "innetlowwifipre";
		}
		return res;
	}
	
	/**
	 * Returns 0 for numbers not starting with 18 or 018, without any remote call. Otherwise
	 * SubsPlanCode decides: 2 for the regular postpaid code, 1 for the regular prepaid code, 3 for
	 * anything else, including a failed lookup. Each test issues its own profile query, so a
	 * prepaid number costs two remote calls.
	 */
	public static int getUserType(String phone) {
		int type = 0;
		if(phone.startsWith("18") || phone.startsWith("018")){
			if("SEA_Regular_Postpaid".equals(getUserProfile(phone).get("SubsPlanCode"))){
				type = 2;
			}else if("SEA_Regular_Prepaid".equals(getUserProfile(phone).get("SubsPlanCode"))){
				type = 1;
			}else{
				type = 3;
			}
		}  
		return type;
	}
	
	
	
	/**
	 * Result is the base code plus "_" plus level plus "$", e.g. an inner prepaid user (type 1)
	 * with level "3" gets "innethighwifipre_3$". Inner types 0, 2 and 3 all map to the postpaid
	 * base, and outside users always get outnethighwifi.
	 */
	private String getPricePlanCode(String phone,String level) {
		String ret = "outnethighwifi";
		if(isInnerUser){
			ret = getUserType(phone)==1?"innethighwifipre":"innethighwifipost";
		}else{
			ret = "outnethighwifi";
		}
		return ret+"_"+level+"$";
	}
	
	
	
	/**
	 * After a RemoteException the map holds CreditLimit, SubsId, SubsPlanCode and PaidFlag as
	 * empty strings, so callers can compare or parse them without a containsKey check. On success
	 * the values are whatever the response getters return.
	 */
	public static Map<String, String> getUserProfile(String phone) {
		QueryPortTypeProxy spx = new QueryPortTypeProxy();
		Map<String, String> ret = new HashMap<String, String>();
		try {
			String MSISDN = "855"+phone;
			// Empty IMSI and password; this basic profile query is keyed on the number alone.
			TQueryUserProfileRequest parameters = new TQueryUserProfileRequest(MSISDN, "", "");
			TQueryUserProfile4BasicResponse res = spx.queryUserProfile4Basic(parameters);
			System.out.println(res);
			ret.put("CreditLimit", res.getCreditLimit());
			ret.put("SubsId", res.getSubsID());
			ret.put("SubsPlanCode", res.getSubsPlanCode());
			ret.put("PaidFlag", res.getPaidFlag());
		} catch (RemoteException e) {
			ret.put("CreditLimit", "");
			ret.put("SubsId", "");
			ret.put("SubsPlanCode", "");
			ret.put("PaidFlag", "");
			e.printStackTrace();
			System.out.println("getUserProfile error,phone:"+phone);
		}
		return ret;
	}
	
	/**
	 * 密码使用base64加密后的MD5
	 * @param phone
	 * @param password
	 * @return
	 */
	public boolean resetUserMgnPwd(String phone, String password) {
		// Sends the hash from getBase64Md5Password, not the raw text; true only when the remote
		// call raised no RemoteException. A null password passes null as the hashed value.
		System.out.println("resetUserMgnPwd,phone:"+phone);
		String MSISDN = "855"+phone;
		String userPwd = getBase64Md5Password(password);
		SubsInformationPortTypeProxy spx = new SubsInformationPortTypeProxy();
		try {
			TResetUserMgnPwdRequest parameters = new TResetUserMgnPwdRequest(MSISDN, userPwd);
			spx.resetUserMgnPwd(parameters);
			System.out.println("resetUserMgnPwd success,phone:"+phone);
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			System.out.println("resetUserMgnPwd error,phone:"+phone);
		}
		
		return false;
	}


	/**
	 * 
	 * "00" 修改成功
	 * ”01“ 修改失败
	 * 
	 */
	public static String modifyAccount(String phone, String password) {
		// Unlike resetUserMgnPwd, the raw password is sent here, with null dates, temporary
		// password, attributes and auth header. Returns the service's return code, or "-1" after a
		// RemoteException, which the retry loops treat as neither "00" nor "01".
		System.out.println("modifyAccount,phone:"+phone);
		TModifyAccountAttrDto attrDtoList = null;
		String effDate = null;
		String expDate = null;
		String tmpPassword = null;
		String account = "855"+phone;
		TModifyAccountReqDto parameters = new TModifyAccountReqDto(account, password, effDate, expDate, tmpPassword,
				attrDtoList);
		TAuthHeader authHeader = null;
		try {
			AaaServicePortTypeProxy px = new AaaServicePortTypeProxy();
			TModifyAccountResponseDto res = px.modifyAccount(parameters,authHeader);
			System.out.println("modifyAccount,phone:"+phone+"code:"+res.getRtnCode()+"|desc:"+res.getDesc());
			return res.getRtnCode();
		} catch (RemoteException e) {
			System.out.println("modifyAccount error,phone:"+phone);
			e.printStackTrace();
			return "-1";
		}
	}


	/**
	 * Makes one attempt at each step without retrying and returns false if either fails. Only
	 * after both succeed does it run the retried reset and account update, so on success each
	 * remote operation is sent at least twice.
	 */
	public boolean resetUserPwd(String phone, String password) {
		boolean res = false;
		if(!resetUserMgnPwd(phone, password)){
			System.out.println("resetUserPwd,phone:"+phone);
			return false;
		}else if(!modifyAccount(phone, password).equals("00")){
			System.out.println("resetUserPwd,phone:"+phone);
			return false;
		}
		res = false;
		String modifyAccountRes = "";
		for(int i=0;i<retryTimes;i++){
			res = resetUserMgnPwd(phone,password);
			if(res){
				break;
			}else{
				try {
					Thread.sleep(retryWaitTimeSec*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if(!res){
			return res;
		}
		// Same return-code handling as in subscribeWifiBusiness: "01" sleeps and retries, "00"
		// stops the loop, and any other code retries at once.
		for(int i=0;i<retryTimes;i++){
			modifyAccountRes = modifyAccount(phone,password);
			if("01".equals(modifyAccountRes)){
				try {
					Thread.sleep(retryWaitTimeSec*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else if("00".equals(modifyAccountRes)){
				res = true;
				break;
			}
		}
		
		return res;
	}
	
	// Base64+MD5 加密

	private static String getBase64Md5Password(String password) {
		// Null input returns null before any hashing.
		if (password == null) {
			return null;
		}
		String res = null;
		// Base64 text of the password's bytes in the platform default charset; the MD5 below is
		// taken over this text, not over the raw password.
		String b = Base64Utils.encode(password.getBytes());

		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(b.getBytes());
			byte[] encryptStr = md.digest();
			// MD5 digests are 16 bytes, giving 32 lowercase hex characters.
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = encryptStr[i];
				// >>> binds tighter than &, so this is (byte0 >>> 4) & 0xf, and the mask removes
				// the sign extension. E.g. byte 0xAB (-85) widens to 0xFFFFFFAB, shifts to
				// 0x0FFFFFFA and masks to 0xA, giving 'a'; the next line gives 'b'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			res = new String(str);
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}
	/**
	 * Builds a serial from the current second plus a three-digit counter: the first serial in a
	 * second ends in 001, the next in 002, and so on. Past 999, the %03d width is only a minimum,
	 * so the suffix grows to four digits. The time is formatted outside the lock; only the shared
	 * counter update is synchronised.
	 */
	private static String getSn() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String sn  = df.format(new Date());
		synchronized(Business.class){
			if(sn.equals(currSnPrefix)){
				currSn++;
			}else{
				currSn = 1;
				currSnPrefix = sn;
			}
			sn += String.format("%03d", currSn);
		}
		return sn;
	}
	/**
	 * Reloads the voucher PIN onto the number and sends exactly one SMS: a success text with the
	 * voucher value from getVcPinValue, or a fixed failure text. Returns true only when the reload
	 * raised no RemoteException; the balance list in the response is only printed.
	 */
	public static boolean vCReload(String phone, String port, String pin) {
		boolean flag = false;
		System.out.println("vCReload:"+phone);
		String msg = "";
		try {
			CBSeatelPortTypeProxy px = new CBSeatelPortTypeProxy();
			String MSISDN = "855"+phone;
			String VCPIN = pin;
			String DMSISDN = "";
			String sendSMSFlag = "N";
			TVCReloadRequest parameters = new TVCReloadRequest(MSISDN, VCPIN, DMSISDN, sendSMSFlag);
			TVCReloadResponse res = px.VCReload(parameters);
			TBalDtoListResponse[] bdl = res.getBalDtoList();
			// The value lookup is a second remote call; if it fails, the amount in the message is
			// empty but the reload still counts as successful.
			msg = "You have successfully top-up "+getVcPinValue(VCPIN)+"$.";
			System.out.println(bdl);
			System.out.println("vCReload success:"+phone);
			flag = true;
		} catch (RemoteException e) {
			msg = "Top-up operation failed. Please try again later.";
			System.out.println("vCReload error:"+phone);
			e.printStackTrace();
		}
		Notify.sendMsg(phone,port,msg);
		return flag;
	}
	
	/**
	 * Divides the returned amount by 100000 as a float, e.g. "500000" gives 5.0 and the string
	 * "5.0"; after a RemoteException it returns the empty string.
	 */
	private static String getVcPinValue(String pin) {
		String ret = ""; 
		try {
			AccountServicePortTypeProxy px = new AccountServicePortTypeProxy();
			TQueryVCInfoRequest parameters = new TQueryVCInfoRequest(pin);
			TQueryVCInfoResponse res = px.queryVCInfo(parameters);
			ret =  Float.parseFloat(res.getAmount())/100000+"";
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Checks the password against the stored management password with the same Base64-then-MD5
	 * hash that resetUserMgnPwd sets; true when the service raised no RemoteException.
	 */
	public static boolean queryAuthUserMgnPwd(String phone, String password) {
		System.out.println("queryAuthUserMgnPwd,phone:"+phone);
		String MSISDN = "855"+phone;
		String tmpPassword = getBase64Md5Password(password);
		TAuthUserMgnPwdRequest parameters = new TAuthUserMgnPwdRequest(MSISDN, tmpPassword);
		try {
			SubsInformationPortTypeProxy px = new SubsInformationPortTypeProxy();
			px.authUserMgnPwd(parameters);
			System.out.println("queryAuthUserMgnPwd,phone:"+phone);
			return true;
		} catch (RemoteException e) {
			System.out.println("queryAuthUserMgnPwd error,phone:"+phone);
			e.printStackTrace();
		}
		
		return false;
	}
	
	
	/**
	 * Queries the full profile with the hashed password and returns its MSISDN, or "-1" when the
	 * call fails.
	 */
	public static String queryUserInfo(String phone, String password) {
		System.out.println("queryUserInfo,phone:"+phone);
		String MSISDN = "855"+phone;
		String IMSI = "";
		String tmpPassword = getBase64Md5Password(password);
		TQueryUserProfileRequest parameters = new TQueryUserProfileRequest(MSISDN, IMSI, tmpPassword);
		try {
			QueryPortTypeProxy px = new QueryPortTypeProxy();
			TQueryUserProfileResponse res = px.queryUserProfile(parameters);
			System.out.println(JSONObject.fromObject(res));
			return res.getMSISDN();
		} catch (RemoteException e) {
			System.out.println("queryUserInfo error,phone:"+phone);
			e.printStackTrace();
			return "-1";
		}
	}
	/**
	 * Queries account balances for the number, with an empty or null smsFlag becoming "N". Returns
	 * the response converted to a JSONObject, or null when the remote call failed.
	 */
	static public JSONObject queryAcctBalInfo(String phone,String action,String smsFlag){
		String MSISDN = "855"+phone;
		String AccountCode = "";
		String AcctResCode;
		if(action==null||action.equals("")){
			AcctResCode = "";
		}
		else{
			AcctResCode = action;}
		AcctResCode = "";
        System.out.println("AcctResCode:"+AcctResCode);
		String SendSMSFlag;
		if(smsFlag==null||smsFlag.equals("")){
			SendSMSFlag = "N";	}
		else{SendSMSFlag = smsFlag;}
        System.out.println("SendSMSFlag:"+SendSMSFlag);
		TQueryAcctBalResponse res = null;
		TQueryAcctBalRequest parameters = new TQueryAcctBalRequest(MSISDN, AccountCode, AcctResCode, SendSMSFlag);
		CBSeatelPortTypeProxy px = new CBSeatelPortTypeProxy();
		
		getUserType(phone);
		try {
			
			res = px.queryAcctBal(parameters);
			System.out.println(res.getBalDtoList().length);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		JSONObject jsonObject = JSONObject.fromObject(res);
		// The test is on res, not on the JSON, because json-lib turns a null bean into a null
		// JSONObject rather than null.
		if(res != null){
			return jsonObject;
		}else{
			return null;
		}
	}
	/**
	 * Returns null when the balance query failed; otherwise a map with type, balance, netspeed,
	 * wifi and wificost. It also calls getUserType and queryUserCost, so one call makes several
	 * remote and HTTP requests.
	 */
	static public Map<String,Object> queryAcctBal(String phone,String action,String smsFlag){
		JSONObject jsonObject = queryAcctBalInfo(phone, action, smsFlag);
        System.out.println("jsonObject:"+jsonObject);
        if(jsonObject == null){
            return null;
        }
        Object data = jsonObject.get("balDtoList");
        int type = getUserType(phone);
        System.out.println("result:"+jsonObject);
        //本次充值生效后累计金额
        int creditLimitAcm = Integer.parseInt(String.valueOf(jsonObject.get("creditLimitAcm")).equals("")?"0":String.valueOf(jsonObject.get("creditLimitAcm")));
        //本账期截止日前可用的累计剩余额度
        int creditLimitRemain = Integer.parseInt(String.valueOf(jsonObject.get("creditLimitRemain")).equals("")?"0":String.valueOf(jsonObject.get("creditLimitRemain")));
        int AAA_Data_Order_Balance = 0;
        // 有免费数据剩余
        int AAA_Data_Free_Balance = 0;
        // 有包月数据剩余
        int AAA_Data_Monthly_Balance = 0;

        int Basic_Bal_Balance = 0;
        int Voice_SMS_Balance = 0;
        int HandSetBalance_Balance = 0;
        int BalanceOutNet_Balance = 0;

        int Balance = 0;
        int wifi = 0;
        float wificost = 0;
        float wificostb = 0;
        String netspeed = "无";
        // The month's cost data is fetched up front, even when the branch taken below does not
        // read it.
        JSONArray cost = queryUserCost(phone);
        //遍历出各个账户余额
        if (data != null) {
            JSONArray arr = JSONArray.fromObject(data);
            // For each entry, a non-zero balance is stored under its code; a later entry with the
            // same code and a non-zero balance overwrites it, while zero entries never clear a
            // stored value.
            for (int i = 0; i < arr.size(); i++) {
                JSONObject node = (JSONObject) arr.get(i);
                //按需购买流量数据余额
                if (node.get("acctResCode").equals("AAA_Data_Order") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    AAA_Data_Order_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                }
                //默认流量数据余额
                else if (node.get("acctResCode").equals("AAA_Data_Monthly") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    AAA_Data_Monthly_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                }
                //免费流量余额
                else if (node.get("acctResCode").equals("AAA_Data_Free") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    AAA_Data_Free_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                }
                //预付费用户余额
                else if (node.get("acctResCode").equals("Basic_Bal") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    Basic_Bal_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                }

                else if (node.get("acctResCode").equals("Voice_SMS") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    Voice_SMS_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("HandSetBalance") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    HandSetBalance_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("BalanceOutNet") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    BalanceOutNet_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                }
            }
        }
        // Non-postpaid users use Basic_Bal, and postpaid (type 2) uses creditLimitRemain. The
        // value is then negated: Basic_Bal -250000 becomes 250000, shown as "2.5" after the
        // division by 100000. A postpaid creditLimitRemain of 1500000 ends as 1500000, shown as
        // "15".
        Balance = Basic_Bal_Balance;
        //后付费用户余额计算
        if (type == 2) {
            Balance = -creditLimitRemain;
        }
        if(Balance!=0){
            Balance = -Balance;
        }
        
         // Precedence is monthly, then ordered, then free. Monthly and free set the sentinel
         // 999999, which after negation and the division by 1024 below shows as "-976.56". An
         // ordered balance of -2048 shows as "2".
         if (AAA_Data_Monthly_Balance != 0) {
        	 //高速
            netspeed = "高速";  
            wifi = 999999;
        } else if (AAA_Data_Order_Balance != 0) {
        	netspeed = "高速";
            wifi = AAA_Data_Order_Balance;
            // Only the ordered-data case sums the sumdata of the month's datawifi entries into
            // wificost.
            JSONArray cs = JSONArray.fromObject(cost);
            for (int i = 0; i < cs.size(); i++) {
                JSONObject datawifi = JSONObject.fromObject(cs.get(i));
                if ("datawifi".equals(datawifi.get("billtype"))) {
                    wificost += Float.valueOf(String.valueOf(datawifi.get("sumdata")));
                }
            }
        } else if (AAA_Data_Free_Balance != 0) {
            netspeed = "低速";
            wifi = 999999;
        }
        Map<String,Object> m = new HashMap<String,Object>();
        
        // With no data balance at all, the datawifi sum is computed into wificostb and reported;
        // when only a monthly or free balance exists, wificost stays 0 and is reported as "0.0".
        if(AAA_Data_Monthly_Balance == 0&&AAA_Data_Order_Balance==0&&AAA_Data_Free_Balance==0){
            JSONArray cs = JSONArray.fromObject(cost);
            System.out.println("cs:"+cs);
            // [{}] is the marker queryUserCost returns for an empty HTTP reply; skipping it avoids
            // calling equals on the null billtype of an empty object.
            if(!cs.toString().equals("[{}]")) {
            for (int i = 0; i < cs.size(); i++) {
                JSONObject datawifi = JSONObject.fromObject(cs.get(i));
                if (datawifi.get("billtype").equals("datawifi")) {
                    wificostb += Float.valueOf(String.valueOf(datawifi.get("sumdata")));
                }
            }
            }
            m.put("wificost",String.valueOf(wificostb));
		}else{
        m.put("wificost",String.valueOf(wificost));
		}
        if(wifi!=0){
            wifi = -wifi;
        }
        // Optional-digit pattern: at most two decimals and no trailing zeros, e.g. 2.50 prints as
        // "2.5".
        DecimalFormat decimalFormat=new DecimalFormat("#########.##");

        m.put("type",type);
        m.put("balance",decimalFormat.format(Float.parseFloat(String.valueOf(Balance))/100000));
        m.put("netspeed",netspeed);
        m.put("wifi",decimalFormat.format(Float.parseFloat(String.valueOf(wifi))/1024));
        System.out.println(m);
		return m;
	}
	 /**
	  * Fetches price usage with flag "N" and only prints it as JSON; nothing is returned.
	  */
	 public void queryPriceUsage(String phone){
		CBSeatelPortTypeProxy px = new CBSeatelPortTypeProxy();
		TQueryPriceUsageResponse res = null;
		TQueryPriceUsageRequest parameters = null;
	try {
		 String MSISDN = "855"+phone;
		 parameters = new TQueryPriceUsageRequest(MSISDN, "N"); 
         res = px.queryPriceUsage(parameters);
	} catch (RemoteException e) {
		e.printStackTrace();
	}
	JSONObject jsonObject = JSONObject.fromObject(res);
    System.out.println(jsonObject);}
    /**
     * Returns the balance response as a JSONObject; after a RemoteException res stays null and the
     * result is a json-lib null object, which callers detect with isNullObject.
     */
    public JSONObject queryUserBalance(String phone){
		AccountServicePortTypeProxy px = new AccountServicePortTypeProxy();
		TQueryUserBalanceResponse res = null;
		TQueryUserBalanceRequest parameters = null;
	try {
		String MSISDN="855"+phone;
		parameters = new TQueryUserBalanceRequest(MSISDN, "N");
        res = px.queryUserBalance(parameters);
	} catch (RemoteException e) {
		e.printStackTrace();
	}
	JSONObject jsonObject = JSONObject.fromObject(res);
    System.out.println(jsonObject);
    return jsonObject;
    }
    
    /**
     * Month defaults to the current yyyyMM when no argument or an empty first argument is given.
     * Two form POSTs go to the configured command URL: the first fetches billinkey and subs_id,
     * the second uses them to fetch usage. The reply comes back as a one-element JSON array, or
     * [{}] when empty, and callers test for that exact text.
     */
    public static JSONArray queryUserCost(String phone,String... month) {
        Date today = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMM");//设置日期格式
        String nowMonth ;
        if (month != null && month.length > 0) {
           	 if(month[0].equals("")){
           		 nowMonth = df.format(today);
           	 }else{
           		 nowMonth = month[0];
           	 }
        } else {
        	 nowMonth = df.format(today);
        }
        //查询用户当月的wifi数据
        String url = Config.getValue("CommandServletUrl") + "?";
        // %20 encodes the spaces that separate the id fields in the form body.
        String zq = "command=seatelmounthusedinterface&userid=test&id=" + phone + "%20" + nowMonth;
        // The "?" appended above is cut off again, so both requests post to the bare configured
        // URL with the parameters in the body.
        System.out.println("zq:"+zq+"--------"+"url:"+url.substring(0, url.length()-1));
        String result = LocalHttpClient.sendPost(url.substring(0, url.length()-1), zq,false);
        System.out.println(result + "-------------------");
        // The first reply must be a JSON object; String.valueOf turns a missing billinkey or
        // subs_id into the text "null" inside the second request.
        JSONObject json = JSONObject.fromObject(result);
        String billinkey = String.valueOf(json.get("billinkey"));
        String subs_id = String.valueOf(json.get("subs_id"));

         //查询消费情况
         String  xf = "command=seatelmounthused2&userid=test&id=" + phone + "%20" + billinkey + "%20" + subs_id + "%20" + nowMonth;
         System.out.println("xf:"+xf);
         result = LocalHttpClient.sendPost(url.substring(0, url.length()-1), xf,false);
         System.out.println(result);
         
         if(result != null && !result.equals("")){
        	 return JSONArray.fromObject("["+result+"]");
         }else{
        	 System.out.println("result:"+result);
         	return JSONArray.fromObject("[{}]");
         }
    }
    /**
     * Same as modifyWifiBusiness but always replies on port 01834 and returns the price-plan
     * result; getPricePlanCode still reads isInnerUser from this instance.
     */
    public boolean modifyWifiBusinessBo(String phone, String level) {
    	String port = "01834";
		String pricePlanCode = getPricePlanCode(phone,level);
		boolean res = setUserIndiPricePlanWifi(phone, pricePlanCode);
		if(res){
			Notify.sendMsg(phone,port,Config.getValue("ModifyWifiBusinessSuccess").replace("{x}",level));
			System.out.println(Config.getValue("ModifyWifiBusinessSuccess"));
		}else{
			Notify.sendMsg(phone,port,Config.getValue("ModifyWifiBusinessError").replace("{x}",level));
			System.out.println(Config.getValue("ModifyWifiBusinessError"));
		} 
		return res;
	}
    /**
     * Posts a number-search command in which an empty requestParam becomes "_". Returns the reply
     * wrapped as a one-element array, or an empty array when the reply is null or empty.
     */
    public static JSONArray queryPhoneList(String requestParam,String begin,String end){
        //查询可分配的号码
        String url = Config.getValue("CommandServletUrl");

        String zq = "command=seatelnbrinterface&userid=test";
        if (!requestParam.equals("")) {
            zq += "&id=" + requestParam;
        } else {
            zq += "&id=_";
        }
        // The fixed default range is used only when both bounds are empty; if just one is empty,
        // it is sent empty between the separators.
        if (begin.equals("") && end.equals("")) {
            zq += "%200%2010000000";
        } else {
            zq += "%20" + begin + "%20" + end;
        }
        System.out.println(zq);
        String result = LocalHttpClient.sendPost(url, zq, false);
        System.out.println(result);
        if (result != null && !result.equals("")) {
            result = "[" + result + "]";
        }
        if(result != null && !result.equals("")){
            return JSONArray.fromObject(result);
        }else{
            System.out.println("result:"+result);
        	return JSONArray.fromObject("[]");
        }
    }
    /**
     * Runs the same three stages as subscribeWifiBusiness but reports failures only through the
     * boolean, sending an SMS only on full success. isInnerUser is not set here, so the instance's
     * current value decides between the new-connection path and the inner path.
     */
    public boolean subscribeWifiBusinessController(String phone, String port, String password) {
		boolean res = true;
		// 匹配用户类型
		if(!isInnerUser){
			String r = newConnection(phone);
			if(!"0".equals(r)){
				res = false;
				return res;
			}else{
				for(int i=0;i<retryTimes;i++){
					try {
						Thread.sleep(retryWaitTimeSec*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if((res = setUserIndiPricePlanWifi(phone, "outnetlowwifi"))){
						break;
					}
				}
				if(!res){
					return res;
				}
			} 
		}else{
			String pricePlanCode = getUserFreeInnetType(phone);
			res = setUserIndiPricePlanWifi(phone, pricePlanCode);
			if(!res){
				return res;
			}
		}
		
		for(int i=0;i<retryTimes;i++){
			res = resetUserMgnPwd(phone,password);
			if(res){
				break;
			}else{
				try {
					Thread.sleep(retryWaitTimeSec*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(!res){
			return res;
		}
		res = false;
		String modifyAccountRes = "";
		for(int i=0;i<retryTimes;i++){
			modifyAccountRes = modifyAccount(phone,password);
			if("01".equals(modifyAccountRes)){
				try {
					Thread.sleep(retryWaitTimeSec*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else if("00".equals(modifyAccountRes)){
				res = true;
				break;
			}
		}
		if(!res){
			return res;
		}
		Notify.sendMsg(phone,port,Config.getValue("SuccessNotifyMsg"));
		System.out.println("非网关注册:"+res);
		return res;
	}
  //充值
    public boolean  Recharge(String phone,String rAmount){
        // Credits rAmount, parsed as a long, to the number with a getSn serial and fixed flag
        // values; a non-numeric amount throws NumberFormatException before any request. True when
        // no RemoteException was raised.
        System.out.println("Recharge,phone:"+phone);
        String SN = getSn();
        long Amount = Long.parseLong(rAmount);
        String MSISDN = "855"+phone;
        TRechargeRequest parameters = new TRechargeRequest(MSISDN,SN,Amount,"N","103");
        try {
            CBSeatelPortTypeProxy spx = new CBSeatelPortTypeProxy();
            TRechargeResponse res = spx.recharge(parameters);
            System.out.println("Recharge success,phone:"+phone);
            System.out.println("result:"+JSONObject.fromObject(res));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            System.out.println("Recharge error,phone:"+phone);
        }

        return false;
    }
    //查询用户充值历史记录
    public static JSONObject QueryRechargeList(String phone,String rAmount,String startDate,String endDate,String lastRecordCount){
        // Empty dates fall back to fixed literal defaults and an empty count to "10". Returns the
        // response as JSON, or an empty object after a RemoteException.
        System.out.println("QueryRechargeList,phone:"+phone);
        String accountCode = "";
        String MSISDN = "855"+phone;
        String tStartDate = startDate.equals("")?"2016-03-01":startDate;
        String tEndDate = endDate.equals("")?"2016-03-31":endDate;
        String tLastRecordCount = lastRecordCount.equals("")?"10":lastRecordCount;
        TQueryRechargeListRequest parameters = new TQueryRechargeListRequest(MSISDN,accountCode,tStartDate,tEndDate,tLastRecordCount);
        try {
            AccountServicePortTypeProxy spx = new AccountServicePortTypeProxy();
            TQueryRechargeListResponse res = spx.queryRechargeList(parameters);
            System.out.println("QueryRechargeList success,phone:"+phone);
            System.out.println("result:"+JSONObject.fromObject(res));
            return JSONObject.fromObject(res);
        } catch (RemoteException e) {
            e.printStackTrace();
            System.out.println("QueryRechargeList error,phone:"+phone);
            return JSONObject.fromObject("{}");
        }

    }
    //查询用户各项余额
    static public Map<String,Object> queryEachAcctBal(String phone,String action,String smsFlag){
        // Starts like queryAcctBal with a longer list of balance codes, and also totals this and
        // last month's charges and the recharges. The returned map carries only balance, netspeed
        // and wifi; the other totals are printed.
        JSONObject jsonObject = queryAcctBalInfo(phone, action, smsFlag);
        System.out.println("jsonObject:"+jsonObject);
        if(jsonObject == null){
            return null;
        }
        Object data = jsonObject.get("balDtoList");
        int type = getUserType(phone);
        System.out.println("result:"+jsonObject);
        //本次充值生效后累计金额
        int creditLimitAcm = Integer.parseInt(String.valueOf(jsonObject.get("creditLimitAcm")).equals("")?"0":String.valueOf(jsonObject.get("creditLimitAcm")));
        //本账期截止日前可用的累计剩余额度
        int creditLimitRemain = Integer.parseInt(String.valueOf(jsonObject.get("creditLimitRemain")).equals("")?"0":String.valueOf(jsonObject.get("creditLimitRemain")));
        int AAA_Data_Order_Balance = 0;
        // 有免费数据剩余
        int AAA_Data_Free_Balance = 0;
        // 有包月数据剩余
        int AAA_Data_Monthly_Balance = 0;

        int Basic_Bal_Balance = 0;
        int Voice_SMS_Balance = 0;
        int HandSetBalance_Balance = 0;
        int BalanceOutNet_Balance = 0;
        int Data_Offer_Balance = 0;
        int Data_Free_Balance = 0;
        int DATA_BUY_Balance = 0;
        int Data_Buy_Increment_Balance = 0;
        int Data_TransferIn_Balance = 0;
        int Data_SeatelTry_Balance = 0;
        int Data_Benefit_Balance = 0;
        int UnlimitedInNetMonthly_Balance = 0;
        int OutNetCallMonthly_Balance = 0;
        int IPInternationalCall_Balance = 0;
        int InOutnet_VoiceMonthly_Balance = 0;
        int UnlimitedInNet_Balance = 0;
        int OutNetCallFee_Balance = 0;
        int IncrementBenefitTimes_Balance = 0;
        int IncrementBuyTimes_Balance = 0;
        int InnetOutnetVoice_Balance = 0;
        int OutNetCallOrder_Balance = 0;
        int InNetSMSOrder_Balance = 0;
        int UnlimitedInNetStaff_Balance = 0;
        int HappyRoamingFreeBalance_Balance = 0;
        int InNetSMSMonthly_Balance = 0;
        int DataBenefitMonthly_Balance = 0;
        int DataDailyCharge_Balance = 0;
        int DataDaily_Balance = 0;
        int Balance = 0;
        int wifi = 0;
        float wificost = 0;
        float wificostb = 0;
        String netspeed = "无";
        float pay = 0;
        float prevPay = 0;
        int recharge = 0;
        Map<String,String> userData = getUserProfile(phone);
        // An empty CreditLimit, as stored after a failed profile lookup, is parsed as 0.
        int CreditLimit = Integer.parseInt(userData.get("CreditLimit").equals("")?"0":userData.get("CreditLimit"));
        JSONArray cost = queryUserCost(phone);
        Calendar cale = Calendar.getInstance();
        // Moving to day 1 and then back one day lands on the last day of the previous month, so
        // any day in January formats as December of the year before.
        cale.set(Calendar.DAY_OF_MONTH, 1);
        cale.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMM");//设置日期格式
        String prevMonth = df.format(cale.getTime());
        System.out.println(prevMonth);
        // Last month's costs come from a second run of the two-request cost lookup.
        JSONArray prevCost = queryUserCost(phone,prevMonth);
        //遍历出各个账户余额
        if (data != null) {
            JSONArray arr = JSONArray.fromObject(data);
            for (int i = 0; i < arr.size(); i++) {
                JSONObject node = (JSONObject) arr.get(i);
                //按需购买流量数据余额
                if (node.get("acctResCode").equals("AAA_Data_Order") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    AAA_Data_Order_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                }
                //默认流量数据余额
                else if (node.get("acctResCode").equals("AAA_Data_Monthly") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    AAA_Data_Monthly_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                }
                //免费流量余额
                else if (node.get("acctResCode").equals("AAA_Data_Free") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    AAA_Data_Free_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                }
                //预付费用户余额
                else if (node.get("acctResCode").equals("Basic_Bal") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    Basic_Bal_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                }
                else if (node.get("acctResCode").equals("Voice_SMS") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    Voice_SMS_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("HandSetBalance") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    HandSetBalance_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("Data_Offer") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    Data_Offer_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("Data_Free") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    Data_Free_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("DATA_BUY") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    DATA_BUY_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("Data_Buy_Increment") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    Data_Buy_Increment_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("Data_TransferIn") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    Data_TransferIn_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("Data_SeatelTry") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    Data_SeatelTry_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("Data_Benefit") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    Data_Benefit_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("UnlimitedInNetMonthly") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    UnlimitedInNetMonthly_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("OutNetCallMonthly") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    OutNetCallMonthly_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("IPInternationalCall") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    IPInternationalCall_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("InOutnet_VoiceMonthly") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    InOutnet_VoiceMonthly_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("UnlimitedInNet") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    UnlimitedInNet_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("OutNetCallFee") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    OutNetCallFee_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("IncrementBenefitTimes") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    IncrementBenefitTimes_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("IncrementBuyTimes") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    IncrementBuyTimes_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("InnetOutnetVoice") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    InnetOutnetVoice_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("OutNetCallOrder") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    OutNetCallOrder_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("InNetSMSOrder") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    InNetSMSOrder_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("UnlimitedInNetStaff") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    UnlimitedInNetStaff_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("HappyRoamingFreeBalance") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    HappyRoamingFreeBalance_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("InNetSMSMonthly") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    InNetSMSMonthly_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("DataBenefitMonthly") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    DataBenefitMonthly_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("DataDailyCharge") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    DataDailyCharge_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                } else if (node.get("acctResCode").equals("DataDaily") && Integer.parseInt(String.valueOf(node.get("balance"))) != 0) {
                    DataDaily_Balance = Integer.parseInt(String.valueOf(node.get("balance")));
                }
            }
        }
        // Balance and wifi follow the same sign and sentinel rules as in queryAcctBal.
        Balance = Basic_Bal_Balance;
        //后付费用户余额计算
        if (type == 2) {
            Balance = -creditLimitRemain;
        }
        if (Balance != 0) {
            Balance = -Balance;
        }
        if (AAA_Data_Monthly_Balance != 0) {
            //高速
            netspeed = "高速";
            wifi = 999999;
        } else if (AAA_Data_Order_Balance != 0) {
            netspeed = "高速";
            wifi = AAA_Data_Order_Balance;
            JSONArray cs = JSONArray.fromObject(cost);
            for (int i = 0; i < cs.size(); i++) {
                JSONObject datawifi = JSONObject.fromObject(cs.get(i));
                if ("datawifi".equals(datawifi.get("billtype"))) {
                    wificost += Float.valueOf(String.valueOf(datawifi.get("sumdata")));
                }
            }
        } else if (AAA_Data_Free_Balance != 0) {
            netspeed = "低速";
            wifi = 999999;
        }
        Map<String,Object> m = new HashMap<String,Object>();
        // The sumrealcharge values of every cost entry are summed into pay regardless of billtype,
        // skipping empty strings; the [{}] check avoids calling equals on a missing field.
        JSONArray cs = JSONArray.fromObject(cost);
        if(!cs.toString().equals("[{}]")){
        for (int i = 0; i < cs.size(); i++) {
            JSONObject datawifi = JSONObject.fromObject(cs.get(i));
            if (!datawifi.get("sumrealcharge").equals("")) {
                pay += Float.valueOf(String.valueOf(datawifi.get("sumrealcharge")));
            }
        }
        }
        JSONArray prevCs = JSONArray.fromObject(prevCost);
        System.out.println("cs:"+cs);
        if(!prevCs.toString().equals("[{}]")) {
            for (int i = 0; i < prevCs.size(); i++) {
                JSONObject datawifi = JSONObject.fromObject(prevCs.get(i));
                if (!datawifi.get("sumrealcharge").equals("")) {
                    prevPay += Float.valueOf(String.valueOf(datawifi.get("sumrealcharge")));
                }
            }
        }
        System.out.println("prevCs:"+prevCs);
        JSONObject reList = QueryRechargeList(phone,"","","","");
        System.out.println(reList);
        // A missing rechargeDtoList, or one equal to [{}], is replaced by the [{}] marker so the
        // loop below is skipped; otherwise each entry's amount is summed as an integer.
        JSONArray arr = JSONArray.fromObject(reList.get("rechargeDtoList")!=null&&!reList.get("rechargeDtoList").equals("[{}]")?reList.get("rechargeDtoList"):"[{}]");
        if(!arr.toString().equals("[{}]")) {
        for(int i = 0;i<arr.size();i++){
            JSONObject dataobj = JSONObject.fromObject(arr.get(i));
            if (!dataobj.get("amount").equals("")) {
                recharge += Integer.parseInt(String.valueOf(dataobj.get("amount")));
            }
        }}
        System.out.println("recharge:"+recharge);
        if (wifi != 0) {
            wifi = -wifi;
        }
        DecimalFormat decimalFormat=new DecimalFormat("#########.##");
        System.out.println("pay:"+pay);
        System.out.println("prevPay:"+prevPay);
        System.out.println("CreditLimit:"+CreditLimit);
        m.put("balance",decimalFormat.format(Float.parseFloat(String.valueOf(Balance))/100000));
        m.put("netspeed",netspeed);
        m.put("wifi",decimalFormat.format(Float.parseFloat(String.valueOf(wifi))/1024));
        System.out.println(m);
        System.out.println("+++++++++++++++++++");
        return m;
    }
    /**
     * Changes only the subscriber's language; the other fields go as empty strings and the
     * attribute list as null. True when no RemoteException was raised.
     */
    public static boolean modUserBasicInfo(String phone,String tlanguage){
        CBSeatelPortTypeProxy px = new CBSeatelPortTypeProxy();
        TSubsAttrDto[] subsAttrDtoList = null;
        String MSISDN = "855"+phone;
        String language = tlanguage;
        TModUserBasicInfoRequest parameters = new TModUserBasicInfoRequest(MSISDN, "", "", "", "", "", language, subsAttrDtoList);
        try {
            px.modUserBasicInfo(parameters);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * The serviceCode argument is overwritten, so every call requests Three_part_Calling with the
     * "0" flag and the configured contact channel.
     */
    public static boolean setUserThreePartCalling(String phone,String serviceCode){
        System.out.println("setUserThreePartCalling,phone:"+phone);
        String MSISDN = "855"+phone;
        String userPwd = "";
        serviceCode = "Three_part_Calling";
        TAttrBO[] serviceAttrDtoList = null;
        com.ztesoft.crm2.xsd.TServiceDto serviceDto = new com.ztesoft.crm2.xsd.TServiceDto(serviceCode,"0",serviceAttrDtoList);
        com.ztesoft.crm2.xsd.TServiceDto[] serviceDtoList = {serviceDto};
        String amount = "";
        String SN = "";
        TSetServiceRequest parameters = new TSetServiceRequest(MSISDN, userPwd, serviceDtoList, contactChannel, amount, SN);
        try {
            SubsInformationPortTypeProxy spx = new SubsInformationPortTypeProxy();
            spx.setService(parameters);
            System.out.println("setUserThreePartCalling success,phone:"+phone);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            System.out.println("setUserThreePartCalling error,phone:"+phone);
            return false;
        }

    }
        //开启国际长途电话服务
        public static boolean setUserInternationCall(String phone,String serviceCode){
            // Works like setUserThreePartCalling but for InternationCall, with the literal channel
            // "104" instead of contactChannel.
            System.out.println("setUserInternationCall,phone:"+phone);
            String MSISDN = "855"+phone;
            String userPwd = "";
            serviceCode = "InternationCall";
            TAttrBO[] serviceAttrDtoList = null;
            com.ztesoft.crm2.xsd.TServiceDto serviceDto = new com.ztesoft.crm2.xsd.TServiceDto(serviceCode,"0",serviceAttrDtoList);
            com.ztesoft.crm2.xsd.TServiceDto[] serviceDtoList = {serviceDto};
            String amount = "";
            String SN = "";
            TSetServiceRequest parameters = new TSetServiceRequest(MSISDN, userPwd, serviceDtoList, "104", amount, SN);
            try {
                SubsInformationPortTypeProxy spx = new SubsInformationPortTypeProxy();
                spx.setService(parameters);
                System.out.println("setUserInternationCall success,phone:"+phone);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                System.out.println("setUserInternationCall error,phone:"+phone);
                return false;
            }

        }
}
