/*
 * Uploads locally stored casino, table, game and number records that have not yet been sent, then
 * marks the ones the server accepts as sent. run() first checks for a purchase and a stored email.
 * It then builds one XML document from four adapter queries, Base64-encodes and compresses it, and
 * posts it as a form body. The server's JSON reply maps each record's sequence to a result, and
 * the four updateSendResult methods read their part of it and flag positive entries through the
 * shared adapter. Nothing is uploaded unless at least one number record is pending.
 */
package com.galnerex.casino.baccarat;

import android.util.Base64;

import com.galnerex.android.SettingDBPreference;
import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.pojo.BaccaratTable;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.casino.pojo.Casino;
import com.galnerex.casino.util.StaticUtils;
import com.galnerex.util.StringCompressUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendDataThread extends Thread {
	
	/**
	 * The same adapter instance reads the pending rows and later records their send results.
	 */
	BaccaratDBAdapter baccaratDBAdapter = BaccaratDBAdapter.getInstance();

	@Override
	public void run() {
		// Without a purchase the thread ends here, before any query or network work.
		if(!StaticUtils.checkPurchase())
			return;

		String urlPath = GlobalConstants.APP_URL_PATH+"/upload";		
		OutputStream os = null;
		try{
			String email = SettingDBPreference.getString("email", null);
			// A missing or whitespace-only email ends the run, so no anonymous upload is ever
			// built.
			if(email==null || email.trim().length()==0) return;
			
			// Each section after the member block is written only when its list is non-empty, so
			// the document may hold only the member block and the numbers section.
			StringBuilder xml = new StringBuilder("<com.galnerex.casino.pojo.BaccaratDataList> \n");
			xml.append("<baccaratMember>");
			xml.append("<email>").append(escapeXml(email)).append("</email>");
			xml.append("</baccaratMember>");
			
			List<Casino> casinoList = baccaratDBAdapter.searchCasinoAllNotSend();	
			if(casinoList!=null && casinoList.size() > 0) {
				xml.append("<casinos>");
				for(Casino casino : casinoList){
					xml.append("<com.galnerex.casino.pojo.Casino>");
					xml.append("<casinoSeq>").append(casino.getCasinoSeq()).append("</casinoSeq>");
					xml.append("<locationSeq>").append(casino.getLocationSeq()).append("</locationSeq>");
					xml.append("<name>").append(escapeXml(casino.getName())).append("</name>");
					xml.append("<valueInputDate>").append(casino.getInputDate()).append("</valueInputDate>");
					// A null setting leaves the element out entirely. A non-null setting is
					// appended as-is, with no escapeXml call.
					if(casino.getSetting()!=null)
						xml.append("<baccaratSetting>").append(casino.getSetting()).append("</baccaratSetting>");
					xml.append("</com.galnerex.casino.pojo.Casino>");
				}				
				xml.append("</casinos>");
			}
			
			List<BaccaratTable> tableList = baccaratDBAdapter.searchBaccaratTableByNotSend();
			if(tableList!=null && tableList.size() > 0){
				xml.append("<baccaratTables>");
				for(BaccaratTable table : tableList){
					xml.append("<com.galnerex.casino.pojo.BaccaratTable>");
					xml.append("<tableSeq>").append(table.getTableSeq()).append("</tableSeq>");
					xml.append("<name>").append(escapeXml(table.getName())).append("</name>");
					xml.append("<valueInputDate>").append(table.getInputDate()).append("</valueInputDate>");
					// The nested casino carries only location and name, not casinoSeq, so the
					// table's parent is described by those two values.
					xml.append("<casino>");
					xml.append("<locationSeq>").append(table.getCasino().getLocationSeq()).append("</locationSeq>");
					xml.append("<name>").append(escapeXml(table.getCasino().getName())).append("</name>");
					xml.append("</casino>");
					xml.append("</com.galnerex.casino.pojo.BaccaratTable>");
				}
				xml.append("</baccaratTables>");
			}
			
			List<BaccaratTableGame> tableGameList = baccaratDBAdapter.searchTableGameByNotSend();
			if(tableGameList!=null && tableGameList.size() > 0){
				xml.append("<baccaratTableGames>");
				for(BaccaratTableGame tableGame : tableGameList){
					xml.append("<com.galnerex.casino.pojo.BaccaratTableGame>");
					xml.append("<tableGameSeq>").append(tableGame.getTableGameSeq()).append("</tableGameSeq>");
					xml.append("<startTime>").append(tableGame.getStartTime()).append("</startTime>");
					xml.append("<baccaratTable>");
					xml.append("<name>").append(escapeXml(tableGame.getBaccaratTable().getName())).append("</name>");
					xml.append("<casino>");
					xml.append("<locationSeq>").append(tableGame.getBaccaratTable().getCasino().getLocationSeq()).append("</locationSeq>");
					xml.append("<name>").append(escapeXml(tableGame.getBaccaratTable().getCasino().getName())).append("</name>");
					xml.append("</casino>");
					xml.append("</baccaratTable>");
					xml.append("</com.galnerex.casino.pojo.BaccaratTableGame>");
				}
				xml.append("</baccaratTableGames>");
			}
			
			List<BaccaratTableNumber> tableNumberList = baccaratDBAdapter.searchTableNumberListByNotSend(80);
			if(tableNumberList!=null && tableNumberList.size() > 0){
				xml.append("<baccaratTableNumbers>");
				for(BaccaratTableNumber tableNumber : tableNumberList){
					xml.append("<com.galnerex.casino.pojo.BaccaratTableNumber>");
					xml.append("<tableNumberSeq>").append(tableNumber.getTableNumberSeq()).append("</tableNumberSeq>");
					xml.append("<value>").append(tableNumber.getValue()).append("</value>");
					// A null flag is sent as "N", so every number element always carries all three
					// flags. For example, a null bpair produces <bpair>N</bpair>.
					String ppair="N";
					if(tableNumber.getPpair() != null)
						ppair = tableNumber.getPpair();
					String bpair="N";
					if(tableNumber.getBpair() != null)
						bpair = tableNumber.getBpair();
					String banker6="N";
					if(tableNumber.getBanker6() != null)
						banker6 = tableNumber.getBanker6();
					xml.append("<banker6>").append(banker6).append("</banker6>");
					xml.append("<bpair>").append(bpair).append("</bpair>");
					xml.append("<ppair>").append(ppair).append("</ppair>");
					xml.append("<valueInputDate>").append(tableNumber.getInputDate()).append("</valueInputDate>");
					xml.append("<baccaratTableGame>");
					xml.append("<startTime>").append(tableNumber.getBaccaratTableGame().getStartTime()).append("</startTime>");
					xml.append("<baccaratTable>");
					xml.append("<name>").append(escapeXml(tableNumber.getBaccaratTableGame().getBaccaratTable().getName())).append("</name>");
					xml.append("<casino>");
					xml.append("<locationSeq>").append(tableNumber.getBaccaratTableGame().getBaccaratTable().getCasino().getLocationSeq()).append("</locationSeq>");
					xml.append("<name>").append(escapeXml(tableNumber.getBaccaratTableGame().getBaccaratTable().getCasino().getName())).append("</name>");
					xml.append("</casino>");
					xml.append("</baccaratTable>");
					xml.append("</baccaratTableGame>");
					xml.append("</com.galnerex.casino.pojo.BaccaratTableNumber>");
				}
				xml.append("</baccaratTableNumbers>");
			}
			
			xml.append("</com.galnerex.casino.pojo.BaccaratDataList>");
			// This check runs after the whole document is built. With zero pending numbers,
			// pending casinos, tables and games also stay unsent until some number row exists.
			if(tableNumberList == null || tableNumberList.size()==0) return;
			
			// NO_WRAP keeps the Base64 text free of line breaks before compression. The body ends
			// up as code=<VERSION_CODE>&message=<compressed text>.
			String message = Base64.encodeToString(xml.toString().getBytes("UTF-8"),Base64.NO_WRAP );
			message="code="+GlobalConstants.VERSION_CODE+"&message="+StringCompressUtil.compressString(message);
			
			URL url = new URL(urlPath);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoOutput(true);
			httpConn.setRequestProperty("Accept-Charset", "UTF-8");
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			os=httpConn.getOutputStream();
			// getBytes() without a charset uses the platform default, which is UTF-8 on Android.
			os.write(message.getBytes());

			// For error status codes this call throws, and the outer catch ends the run before any
			// record is marked sent.
			InputStream is = httpConn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));			
			String resultStr="";
			String line;
			while ((line = rd.readLine()) != null) {
				// Lines are joined with no separator, which is harmless for a JSON reply.
				resultStr += line;
			}
			rd.close();

			// Parse errors and missing keys are swallowed here. The updates run in order (casinos,
			// tables, games, numbers), so a missing "casinos" object throws before any of the
			// later lists are updated.
			try{
				JSONObject jobj = new JSONObject(resultStr);
				int resultCode = jobj.getInt("resultCode");
				// Only a positive resultCode triggers the per-record updates; zero or a negative
				// value leaves everything pending for the next run.
				if(resultCode > 0){
					updateSendResultCasino(casinoList, jobj.getJSONObject("casinos"));						
					updateSendResultTable(tableList, jobj.getJSONObject("tables"));						
					updateSendResultTableGame(tableGameList, jobj.getJSONObject("tableGames"));					
					updateSendResultTableNumber(tableNumberList, jobj.getJSONObject("tableNumbers"));						
				}
			}catch(Exception e){}			
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
			if(os!=null){
				try {os.close();} catch (IOException e) {}
			}
		}
	}
	
	// Escapes text so it can be placed inside an XML element.
	private static String escapeXml(Object value){
		// String.valueOf turns null into the text "null". The ampersand is replaced first so
		// entities from later replacements are not escaped again: "A<B" becomes "A&lt;B", not
		// "A&amp;lt;B".
		String text = String.valueOf(value);
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Uses each casino's casinoSeq, as text, as a key into the reply's casinos object and marks
	 * the casino sent when the value is positive. A missing key throws a JSONException that is
	 * caught per item, so the remaining casinos are still checked. For example, the reply
	 * {"12":1,"13":0} marks only casino 12.
	 */
	private void updateSendResultCasino(List<Casino> fList, JSONObject jobj){
		if(fList!=null && fList.size() > 0) {
			for(Casino obj : fList){
				try {
					if(jobj.getInt(obj.getCasinoSeq().toString())>0){
						baccaratDBAdapter.updateCasinoSendResult(obj);
					}
				} catch (JSONException e) {}
			}	
		}
	}
	
	/**
	 * Same rule as for casinos, keyed by tableSeq within the reply's tables object.
	 */
	private void updateSendResultTable(List<BaccaratTable> fList, JSONObject jobj){
		if(fList!=null && fList.size() > 0) {
			for(BaccaratTable obj : fList){
				try {
					if(jobj.getInt(obj.getTableSeq().toString())>0){
						baccaratDBAdapter.updateBaccaratTableSendResult(obj);
					}
				} catch (JSONException e) {}
			}	
		}
	}
	
	/**
	 * Same rule, keyed by tableGameSeq within the tableGames object; games absent from the reply
	 * stay pending.
	 */
	private void updateSendResultTableGame(List<BaccaratTableGame> fList, JSONObject jobj){
		if(fList!=null && fList.size() > 0) {
			for(BaccaratTableGame obj : fList){
				try {
					if(jobj.getInt(obj.getTableGameSeq().toString())>0){
						baccaratDBAdapter.updateTableGameSendResult(obj);
					}
				} catch (JSONException e) {}
			}	
		}			
	}
	
	/**
	 * Same rule, keyed by tableNumberSeq within the tableNumbers object. Numbers left unmarked are
	 * selected again by the next run's query.
	 */
	private void updateSendResultTableNumber(List<BaccaratTableNumber> fList, JSONObject jobj){
		if(fList!=null && fList.size() > 0) {
			for(BaccaratTableNumber obj : fList){
				try {
					if(jobj.getInt(obj.getTableNumberSeq().toString())>0){
						baccaratDBAdapter.updateTableNumberSendResult(obj);
					}
				} catch (JSONException e) {}
			}	
		}
	}

}
