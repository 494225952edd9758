/*
 * Client for a remote order-settlement service that exchanges GB2312 form posts over HTTP or
 * HTTPS. LoginC must succeed first: it obtains a client and serial number, logs on, and keeps the
 * credentials that later requests send. Every reply starts with a one-letter flag: 'Y' for
 * success, 'N' followed by error text, or 'R', which makes the calling method log on again with
 * the saved credentials and retry itself. Methods return an integer status that indexes
 * errorMessages, and GetLastErr joins that message with the lastError detail. Paged queries share
 * nextPos and m_bIsLastPage, so PageReset starts a new sequence.
 */
package cmb.netpayment;

import cmb.HexDigest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

public class Settle {
    /**
     * Set only after a confirmed logon and cleared on logout or an 'R' reply; every request method
     * checks it first and returns 3 when it is false.
     */
    private boolean loggedIn;
    /**
     * Session numbers handed out by DirectEnter and sent with every post after logon.
     */
    private String clientNo;
    private String serialNo;
    /**
     * Kept from the successful logon so that an 'R' reply can log on again without the caller.
     */
    private String coNo;
    private String password;
    private String branchId;
    /**
     * Indexed by the status codes the public methods return; index 17 is the fallback for codes
     * out of range.
     */
    private Vector errorMessages;
    /**
     * The host given to SetOptions; when it matches one fixed host, LoginC reads the real server
     * name from a text file there.
     */
    private String host;
    /**
     * Host used in every request URL after LoginC has set it.
     */
    private String serverName;
    /**
     * The operation name is appended directly, so each URL is serverName, a slash, then cgiPath
     * plus the operation.
     */
    private String cgiPath;
    /**
     * Position token returned with each page and sent back with the next page request; PageReset
     * empties it.
     */
    private String nextPos;
    /**
     * Milliseconds applied to every connection; zero, the value until SetTimeout runs, means the
     * connection waits without limit.
     */
    private int connectTimeout;
    private int readTimeout;
    private String proxyHost;
    private String port;
    /**
     * Detail of the most recent failure; some methods clear it at the start and others leave the
     * earlier text.
     */
    private String lastError;
    public boolean m_bIsLastPage;
    /**
     * Chooses the scheme for every URL; the constructor sets it and testit clears it.
     */
    private boolean useHttps;

    /**
     * Logs on in two steps: DirectEnter returns a client and serial number, then DirectLogonC
     * posts the branch, company number and password with them. Returns 0 on success, 2 if already
     * logged on, 6 for an empty argument, and 4 if the logon post is refused. It returns 1 when
     * the server name or DirectEnter step fails, with lastError holding DirectEnter's reason.
     */
    public int LoginC( String BranchID, String CoNo, String Pwd ) {
        int status = 1;
        lastError = "";

        if ( loggedIn ) {
            status = 2;
        }
        else if ( (BranchID.length() == 0 || CoNo.length() == 0 || Pwd.length() == 0) ) {
            status = 6;
        }
        else {
            String server = host;
            String method = useHttps ? "https://" : "http://";

            // The upper-cased value is both what is compared and what becomes serverName; an empty
            // server name leaves status 1.
            server = server.toUpperCase();
            if ( server.equals("WWW.NETPAY.EXAMPLE") )
                server = httpGet( method + "WWW.NETPAY.EXAMPLE/NetPayment/ServerName.txt", "GET" );

            if ( server.length() != 0 ) {
                serverName = server;

                Vector Result = new Vector();
                String ClientNo = new String();
                String SerialNo = new String();
                String ErrMsg = new String();
                String ReturnFlag = new String();

                // A successful DirectEnter reply is 'Y', one separator, then the client and serial
                // numbers on separate lines. For example, "Y\n123\n456\n" gives ClientNo "123" and
                // SerialNo "456".
                server = httpGet( (useHttps ? "https://" : "http://")
                                     + serverName + "/" + cgiPath + "DirectEnter", "" );
                if ( server.length() != 0 ) {
                    switch ( server.charAt( 0 ) ) {
                    case 'Y':
                        server = server.substring( 2 );
                        ClientNo = Settle.substringBefore( server, '\n' );
                        SerialNo = Settle.substringBefore( server.substring( server.indexOf( "\n" ) + 1 ), '\n' );
                        ReturnFlag = "1";
                        break;
                    case 'N':
                        ReturnFlag = "0";
                        // 'N' replies carry the error text between the flag and one trailing
                        // character, so "Nbad password\n" gives "bad password".
                        ErrMsg = server.substring( 1, server.length() - 1 );
                        break;
                    default:
                        ReturnFlag = "0";
                        ErrMsg = "Can't recognize the returned flag";
                        break;
                    }
                    // Result always holds the client number, serial number and error text in that
                    // order, and the code below reads them by index.
                    Result.addElement( ClientNo );
                    Result.addElement( SerialNo );
                    Result.addElement( ErrMsg );
                }
                else {
                    Result.addElement( ClientNo );
                    Result.addElement( SerialNo );
                    Result.addElement( "return null" );
                    ReturnFlag = "0";
                }

                if ( ReturnFlag.compareTo( "1" ) == 0 ) {
                    ClientNo = (String) Result.elementAt( 0 );
                    SerialNo = (String) Result.elementAt( 1 );
                    ErrMsg = (String) Result.elementAt( 2 );

                    // These are overwritten before the logon post, so a refused logon still
                    // replaces the earlier session numbers.
                    this.clientNo = (String) Result.elementAt( 0 );
                    this.serialNo = (String) Result.elementAt( 1 );

                    method = useHttps ? "https://" : "http://";
                    // Caller values are URL-encoded; the client and serial numbers come from the
                    // server and are sent as they are.
                    String Body = "BranchID=" + formValue( BranchID ) + "&CoNo=" + formValue( CoNo ) +
                                  "&Pwd=" + formValue( Pwd ) + "&ClientNo=" + ClientNo + "&SerialNo=" +
                                  SerialNo;
                    String Sendback = httpPost( method + serverName + "/" + cgiPath + "DirectLogonC",
                                                Body );

                    boolean isForSure;
                    if ( Sendback.length() != 0 ) {
                        switch ( Sendback.charAt( 0 ) ) {
                        case 'Y':
                            isForSure = true;
                            break;
                        case 'N':
                            lastError = Sendback.substring( 1, Sendback.length() - 1 );
                            isForSure = false;
                            break;
                        default:
                            lastError = "Can't recognize the returned flag";
                            isForSure = false;
                            break;
                        }
                    }
                    else {
                        lastError = "Server returns nothing";
                        isForSure = false;
                    }

                    // Credentials and the logged-on flag are stored only after a 'Y' reply.
                    if ( isForSure ) {
                        this.branchId = BranchID;
                        this.coNo = CoNo;
                        this.password = Pwd;
                        this.loggedIn = true;
                        status = 0;
                    }
                    else {
                        status = 4;
                    }
                }
                else {
                    lastError = (String) Result.elementAt( 2 );
                }
            }
        }

        return status;
    }

    /**
     * Defaults to HTTPS with an empty host and server name; SetOptions and then LoginC must run
     * before any request has a usable URL.
     */
    public Settle() {
        this.useHttps = true;
        host = new String();
        serverName = new String();
        cgiPath = "NetPayment/BaseHttp.dll?";
        proxyHost = new String();

        loggedIn = false;
        clientNo = new String();
        serialNo = new String();
        coNo = new String();
        password = new String();

        errorMessages = new Vector();
        // The position of each message fixes the meaning of a status code, so inserting one shifts
        // every code after it.
        errorMessages.addElement( "Success" );
        errorMessages.addElement( "Communication failed" );
        errorMessages.addElement( "You have already loged in" );
        errorMessages.addElement( "You have not loged in" );
        errorMessages.addElement( "Login failed" );
        errorMessages.addElement( "Logout failed" );
        errorMessages.addElement( "Inputed parameters are not correct" );
        errorMessages.addElement( "Can't query this order bill" );
        errorMessages.addElement( "Can't get settled orders" );
        errorMessages.addElement( "Can't get the count of unsettled order" );
        errorMessages.addElement( "Can't get unsettled orders" );
        errorMessages.addElement( "Can't settle or cancel this order bill" );
        errorMessages.addElement( "Can't get single order" );
        errorMessages.addElement( "Can't do refund for this order" );
        errorMessages.addElement("Can't find public key file");
        errorMessages.addElement("This message can NOT be trusted");
        errorMessages.addElement( "Can't get refund data" );
        errorMessages.addElement( "Some unknown error" ); //[17]
    }

    /**
     * Posts one page request with the session numbers, nextPos and the page size, and on 'Y'
     * appends the page body to results and returns 0. Returns ErrIdx on an 'N', unrecognised or
     * empty reply, and 3 when logged out. Returns 4 with lastError set to strLogonErr when a
     * forced re-logon fails.
     */
    private int fetchPage( String page_url, String strVars, int nPageSize, int ErrIdx,
                           String strLogonErr, StringBuffer results ) {
        int status = ErrIdx;
        if ( !loggedIn ) {
            status = 3;
        }
        else {
            String method = useHttps ? "https://" : "http://";

            String Body = "ClientNo=" + clientNo + "&SerialNo=" + serialNo;
            Body = Body + "&pos=" + nextPos + "&count=" + nPageSize;
            Body += strVars;
            String Sendback = httpPost( method + serverName + "/" + cgiPath + page_url, Body );
            if ( Sendback.length() != 0 ) {
                int start;
                int end;
                switch ( Sendback.charAt( 0 ) ) {
                // 'R' means the session has ended: after a fresh logon the same page is requested
                // again, recursing until the server stops answering 'R' or the logon fails.
                case 'R':
                    loggedIn = false;
                    if ( LoginC( branchId, coNo, password ) == 0 )
                        status = fetchPage( page_url, strVars, nPageSize, ErrIdx, strLogonErr, results );
                    else {
                        lastError = strLogonErr;
                        status = 4;
                    }
                    break;
                case 'Y':
                    // second line holds the next position, the third ends with 'Y' while more pages follow
                    start = Sendback.indexOf( '\n', 2 );
                    nextPos = Sendback.substring( 2, start );

                    end = Sendback.indexOf( '\n', start + 1 );
                    m_bIsLastPage = (Sendback.charAt( end - 1 ) == 'Y') ? false : true;
                    Sendback = Sendback.substring( end + 1 );

                    results.append( Sendback );
                    status = 0;
                    break;
                case 'N':
                    lastError = Sendback.substring( 1, Sendback.length() - 1 );
                    break;
                default:
                    lastError = "Can't recognize the returned flag";
                    break;
                }
            }
            else {
                lastError = "Server returns nothing";
            }
        }
        return status;
    }

    /**
     * Single-page settled-order query; nType is sent as Type, public callers pass 0 or 1, and
     * failures give 8.
     */
    private int querySettledOrderPage( String beginDate, String endDate, int nPageSize, int nType,
                                       StringBuffer results ) {
        return fetchPage( "DirectQuerySettledOrderByPage", "&Version=1&BeginDate=" + formValue( beginDate ) +
                          "&EndDate=" + formValue( endDate ) + "&Type=" + nType, nPageSize, 8,
                          "While QuerySettledOrder", results );
    }

    /**
     * Fetches pages of 100 until the server marks the last one or a page fails. All pages go into
     * the same results buffer, so a failure midway leaves the pages already read in it.
     */
    private int queryAllPages( String page_url, String strVars, int ErrIdx, String strLogonErr,
                               StringBuffer results ) {
        int status;
        // Clearing nextPos first makes the sequence start from the beginning whatever earlier
        // paged calls left.
        PageReset();
        do {
            status = fetchPage( page_url, strVars, 100, ErrIdx, strLogonErr, results );
            if ( status != 0 )
                break;
        }
        while ( !m_bIsLastPage );
        return status;
    }

    private int querySettledOrders( String beginDate, String endDate, int nType,
                                    StringBuffer results ) {
        return queryAllPages( "DirectQuerySettledOrderByPage",
                              "&BeginDate=" + formValue( beginDate ) + "&EndDate=" + formValue( endDate ) + "&Type=" + nType, 8,
                              "While QuerySettledOrder", results );
    }

    /**
     * Chooses the operation by flag: "Y" and "N" post to DirectSettleOrder with Validate set to
     * the flag, and "P" posts a part amount to DirectSettlePartOrder. Returns 0 on 'Y', 11 on a
     * refused or empty reply, 6 for a missing company, bill or reference number, and 3 when logged
     * out.
     */
    private int settleOrCancel( String billNo, String refNo, String partAmount, String flag ) {
        lastError = "";
        int status;
        if ( !loggedIn ) {
            status = 3;
        }
        else {
            String coNo = this.coNo;

            if ( ("".equals( coNo ) || "".equals( billNo ) || "".equals( refNo )) ) {
                status = 6;
            }
            else {
                String method;
                String Sendback = "";
                method = useHttps ? "https://" : "http://";
                String Body = "";

                if ( flag == "Y" || flag == "N" ) {

                    Body += "CoNo=" + formValue( coNo ) + "&BillNo=" + formValue( billNo ) +
                            "&RefNo=" + formValue( refNo ) + "&Validate=" + flag +
                            "&ClientNo=" + clientNo + "&SerialNo=" + serialNo;
                    Sendback = httpPost( method + serverName + "/" + cgiPath + "DirectSettleOrder", Body );
                }

                if ( flag == "P" ) {
                    // A blank part amount, or one that parses to zero such as "0.00", returns 6
                    // before anything is sent.
                    if ( "".equals( partAmount ) )
                        return 6;
                    else if ( Float.valueOf( partAmount ).floatValue() == 0.0 )
                        return 6;
                    Body += "CoNo=" + formValue( coNo ) + "&BillNo=" + formValue( billNo ) +
                            "&RefNo=" + formValue( refNo ) + "&PartAmount=" + formValue( partAmount ) +
                            "&ClientNo=" + clientNo + "&SerialNo=" + serialNo;
                    Sendback = httpPost( method + serverName + "/" + cgiPath + "DirectSettlePartOrder", Body );
                }

                if ( Sendback.length() != 0 ) {
                    switch ( Sendback.charAt( 0 ) ) {
                    // After re-logon the whole operation is retried with the same arguments.
                    case 'R':
                        loggedIn = false;
                        if ( LoginC( branchId, this.coNo, password ) == 0 )
                            status = settleOrCancel( billNo, refNo, partAmount, flag );
                        else {
                            lastError = "While Settle or cancel Order";
                            status = 4;
                        }
                        break;
                    case 'Y':
                        status = 0;
                        break;
                    case 'N':
                        lastError = Sendback.substring( 1, Sendback.length() - 1 );
                        status = 11;
                        break;
                    default:
                        lastError = "Can't recognize the returned flag";
                        status = 11;
                        break;
                    }
                }
                else {
                    lastError = "Server returns nothing";
                    status = 11;
                }
            }
        }
        return status;
    }

    /**
     * Fetches one order for the given company number, date and bill number, and returns 12 on
     * failure. On 'Y' the text after the flag and separator, up to the first NUL character if any,
     * is appended to Info.
     */
    private int querySingleOrderRaw( String CoNo, String Date, String BillNo, StringBuffer Info ) {
        int status;
        if ( !loggedIn ) {
            status = 3;
        }
        else {
            String method = useHttps ? "https://" : "http://";


            String Body = "Version=1&CoNo=" + formValue( CoNo ) + "&Date=" + formValue( Date ) + "&BillNo=" +
                          formValue( BillNo ) + "&ClientNo=" + clientNo + "&SerialNo=" + serialNo;
            String Sendback = httpPost( method + serverName + "/" + cgiPath + "DirectQuerySingleOrder",
                                        Body );

            String temp = Sendback;
            if ( temp.length() != 0 ) {
                switch ( temp.charAt( 0 ) ) {
                case 'R':
                    loggedIn = false;
                    if ( LoginC( branchId, this.coNo, password ) == 0 )
                        status = querySingleOrderRaw( CoNo, Date, BillNo, Info );
                    else {
                        lastError = "While Do Order Refund ";
                        status = 4;
                    }
                    break;
                case 'Y':
                    temp = temp.substring( 2 );
                    // substringBefore keeps the whole text when no NUL occurs.
                    temp = Settle.substringBefore( temp, (char) 0 );
                    Info.append( temp );
                    status = 0;
                    break;
                case 'N':
                    lastError = temp.substring( 1, temp.length() - 1 );
                    status = 12;
                    break;
                default:
                    lastError = "Can't recognize the returned flag";
                    status = 12;
                    break;
                }
            }
            else {
                lastError = "Server returns nothing";
                status = 12;
            }
        }
        return status;
    }

    /**
     * Reads the stream to its end in 128-byte chunks, each kept with its filled length, then
     * copies them into one array of the exact total before decoding. Decoding once means a GB2312
     * character split across two reads still decodes whole.
     */
    private static String readResponse( BufferedInputStream is ) throws IOException {
        LinkedList chunks = new LinkedList();
        int n;
        int total;
        for ( total = 0 ; ; ) {
            // A new array is needed for each read because each Chunk keeps a reference to its
            // array rather than a copy.
            byte[] chunk = new byte[128];
            n = -1;
            try {
                n = is.read( chunk );
            }
            catch ( Exception ex ) {
                throw ex;
            }
            if ( n == -1 )
                break;
            chunks.add( new Chunk( chunk, n ) );
            total += n;
        }
        byte[] bytes = new byte[total];
        int index = 0;
        for ( ListIterator li = chunks.listIterator() ; li.hasNext() ; ) {
            Chunk chunk = (Chunk) li.next();
            for ( int i = 0 ; i < chunk.size ; ++i )
                bytes[index++] = chunk.buf[i];
        }
        return new String( bytes, "GB2312" );
    }

    /**
     * Returns the characters before the first stop, or the whole text if stop is absent. For
     * example, "12\n34" with '\n' gives "12", and empty text gives "".
     */
    private static String substringBefore( String text, char stop ) {
        int index = 0;
        int length = text.length();
        String result = new String();
        while ( index < length ) {
            char c = text.charAt( index++ );
            if ( c == stop )
                break;
            result = result + c;
        }
        return result;
    }

    /**
     * String.valueOf turns null into the text "null". Encoding turns spaces into '+' and other
     * reserved or non-ASCII characters into %XX escapes of their GB2312 bytes; if the charset is
     * unsupported, the text is returned unencoded.
     */
    private static String formValue( String value ) {
        String text = String.valueOf( value );
        try {
            return URLEncoder.encode( text, "GB2312" );
        }
        catch ( UnsupportedEncodingException ex ) {
            return text;
        }
    }

    /**
     * Downloads the body at url with the given request method, or GET when method is empty. Each
     * 4096-byte read is decoded as GB2312 and appended. Any exception is printed and gives an
     * empty string, which callers treat as no reply.
     */
    private String httpGet( String url, String method ) {
        String result;
        try {
            result = "";
            int bytesRead = 0;
            String requestMethod;
            if ( method.length() != 0 )
                requestMethod = method;
            else
                requestMethod = "GET";
            URL url2 = new URL( url );
            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            conn.setConnectTimeout( connectTimeout );
            conn.setReadTimeout( readTimeout );
            conn.setRequestMethod( requestMethod );
            BufferedInputStream in = new BufferedInputStream( conn.getInputStream() );
            byte[] buff = new byte[4096];
            StringBuffer strbuf = new StringBuffer();
            while ( bytesRead != -1 ) {
                bytesRead = in.read( buff, 0, 4096 );
                if ( bytesRead != -1 ) {
                    String str = new String( buff, 0, bytesRead, "GB2312" );
                    strbuf.append( str );
                }
            }
            in.close();
            conn.disconnect();
            result = strbuf.toString();
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Posts postStr encoded as GB2312 and returns the whole reply decoded by readResponse, using
     * the timeouts from SetTimeout. Any failure is printed and returns an empty string, which
     * callers report as an empty reply.
     */
    private String httpPost( String url, String postStr ) {
        String result;
        try {
            URL url2 = new URL( url );
            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            conn.setRequestMethod( "POST" );
            conn.setConnectTimeout( connectTimeout );
            conn.setReadTimeout( readTimeout );
            conn.setUseCaches( false );
            conn.setDoInput( true );
            conn.setDoOutput( true );
            BufferedOutputStream bos = new BufferedOutputStream( conn.getOutputStream() );
            bos.write( postStr.getBytes( "GB2312" ) );
            // Closing the output stream completes the request body before the reply is read.
            bos.close();
            BufferedInputStream in = new BufferedInputStream( conn.getInputStream() );
            result = readResponse( in );
            in.close();
            conn.disconnect();
        }
        catch ( IOException ioex ) {
            ioex.printStackTrace();
            result = "";
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
            result = "";
        }
        return result;
    }

    public int CancelOrder( String BillNo, String RefNo ) {
        return settleOrCancel( BillNo, RefNo, "", "N" );
    }

    /**
     * Codes outside 0 to 17 get the message for 17. For example, status 4 with lastError "bad
     * password" gives "Login failed: bad password". The detail is whatever the latest call left in
     * lastError.
     */
    public String GetLastErr( int ErrorCode ) {
        String ErrMsg;
        if ( ErrorCode > 17 || ErrorCode < 0 ) {
            ErrMsg = GetLastErr( 17 );
        }
        else {
            ErrMsg = (String) errorMessages.elementAt( ErrorCode );
            if ( lastError.length() != 0 )
                ErrMsg = ErrMsg + ": " + lastError;
        }
        return ErrMsg;
    }

    /**
     * Posts DirectExit and clears the session and credentials only on a 'Y' reply. Any other or
     * empty reply returns 5 and keeps the object logged on.
     */
    public int Logout() {
        lastError = "";
        int status;
        if ( !loggedIn ) {
            status = 3;
        }
        else {
            String method = useHttps ? "https://" : "http://";
            String Body = "ClientNo=" + clientNo + "&SerialNo=" + serialNo;

            String Sendback = httpPost( method + serverName + "/" + cgiPath + "DirectExit", Body );
            if ( Sendback.length() != 0 ) {
                switch ( Sendback.charAt( 0 ) ) {
                case 'Y':
                    coNo = "";
                    password = "";
                    clientNo = "";
                    serialNo = "";
                    loggedIn = false;
                    status = 0;
                    break;
                default:
                    lastError = "Can't recognize the returned flag";
                    status = 5;
                    break;
                }
            }
            else {
                lastError = "Server returns nothing";
                status = 5;
            }
        }
        return status;
    }

    /**
     * Call before starting a new run of ByPage calls, since those continue from nextPos and stop
     * looking once the last page is marked.
     */
    public void PageReset() {
        m_bIsLastPage = (false);
        nextPos = "";
    }

    /**
     * Collects every refund page between the two dates into Info; failures give 16.
     */
    public int QueryRefundByDate( String BeginDate, String EndDate, StringBuffer Info ) {
        return queryAllPages( "DirectQueryRefundByDate",
                              "&BeginDate=" + formValue( BeginDate ) + "&EndDate=" + formValue( EndDate ), 16,
                              "While Query Refund", Info );
    }

    /**
     * Accepts only dates whose length matches the eight-character pattern and otherwise returns 16
     * with lastError set. The digits themselves are not checked here.
     */
    public int QueryRefundByDatePage( String BeginDate, String EndDate, int nPageSize,
                                      StringBuffer Info ) {
        int status = 16;
        int dateLength = "YYYYMMDD".length();
        if ( BeginDate.length() != dateLength || EndDate.length() != dateLength ) {
            lastError = "Invalid Date format";
        }
        else {
            int ErrIdx = 16;
            status = fetchPage( "DirectQueryRefundByDate", "&Version=1&BeginDate=" + formValue( BeginDate ) +
                                "&EndDate=" + formValue( EndDate ), nPageSize, ErrIdx, "While QueryRefundByDate", Info );
        }
        return status;
    }

    public int QuerySettledOrder( String beginDate, String endDate, StringBuffer results ) {
        return querySettledOrders( beginDate, endDate, 0, results );
    }

    /**
     * Unpaged settled-order query that returns 8 on failure. On 'Y' it drops the flag with its
     * separator and the following line, then keeps the rest up to the first NUL.
     */
    public int QuerySettledOrder0( String beginDate, String endDate, StringBuffer Info ) {
        int status;
        if ( !loggedIn ) {
            status = 3;
        }
        else {
            String method = useHttps ? "https://" : "http://";
            String Body = "CoNo=" + formValue( coNo ) + "&BeginDate=" + formValue( beginDate ) +
                          "&EndDate=" + formValue( endDate ) + "&ClientNo=" + clientNo +
                          "&SerialNo=" + serialNo;
            String Sendback = httpPost(method + serverName + "/" + cgiPath + "DirectQuerySettledOrder",
                                       Body);

            if ( Sendback.length() != 0 ) {
                String temp;
                switch ( Sendback.charAt( 0 ) ) {
                case 'R':
                    loggedIn = false;
                    // After re-logon the retry goes through the paged QuerySettledOrder rather
                    // than this method.
                    if ( LoginC( branchId, coNo, password ) == 0 )
                        status = QuerySettledOrder( beginDate, endDate, Info );
                    else {
                        lastError = "While QuerySettledOrder";
                        status = 4;
                        break;
                    }
                    break;
                case 'Y':
                    temp = Sendback.substring( 2 );
                    Settle.substringBefore( temp, '\n' );
                    temp = temp.substring( temp.indexOf( "\n" ) + 1 );
                    temp = Settle.substringBefore( temp, (char) 0 );
                    Info.append( temp );
                    status = 0;
                    break;
                case 'N':
                    lastError = Sendback.substring( 1, Sendback.length() - 1 );
                    status = 8;
                    break;
                default:
                    lastError = "Can't recognize the returned flag";
                    status = 8;
                    break;
                }
            }
            else {
                lastError = "Server returns nothing";
                status = 8;
            }
        }
        return status;
    }

    public int QuerySettledOrderByPage( String BeginDate, String EndDate, int nPageSize,
                                        StringBuffer Info ) {
        return querySettledOrderPage( BeginDate, EndDate, nPageSize, 0, Info );
    }

    public int QuerySettledOrderBySettleDate( String beginDate, String endDate,
                                              StringBuffer results ) {
        return querySettledOrders( beginDate, endDate, 1, results );
    }

    public int QuerySettledOrderBySettleDateByPage( String beginDate, String endDate,
                                                    int nPageSize,
                                                    StringBuffer results ) {
        return querySettledOrderPage( beginDate, endDate, nPageSize, 1, results );
    }

    /**
     * Uses the company number saved at logon.
     */
    public int QuerySingleOrder( String Date, String BillNo, StringBuffer Info ) {
        return querySingleOrderRaw( coNo, Date, BillNo, Info );
    }

    /**
     * Sends the literal "Full" as the company number instead of the saved one.
     */
    public int QuerySingleOrderSpecial( String Date, String BillNo, StringBuffer Info ) {
        return querySingleOrderRaw( "Full", Date, BillNo, Info );
    }

    /**
     * Uses the same date for both bounds with Type 1, the same as QuerySettledOrderBySettleDate
     * over one day.
     */
    public int QueryTransact( String date, StringBuffer results ) {
        return querySettledOrders( date, date, 1, results );
    }

    public int QueryTransactByPage( String date, int nPageSize, StringBuffer Info ) {
        return querySettledOrderPage( date, date, nPageSize, 1, Info );
    }

    /**
     * Collects every unsettled-order page; failures give 10.
     */
    public int QueryUnsettledOrder( StringBuffer Info ) {
        return queryAllPages( "DirectQueryUnsettledOrderByPage", "", 10, "While Query Unsettled Order",
                              Info );
    }

    /**
     * Unpaged unsettled-order query that returns 10 on failure; on 'Y' it drops the flag line and
     * the next line and keeps the rest up to the first NUL.
     */
    public int QueryUnsettledOrder0( StringBuffer Info ) {
        lastError = "";
        int status;

        if ( !loggedIn ) {
            status = 3;
        }
        else {
            String method = useHttps ? "https://" : "http://";
            String Body = "CoNo=" + formValue( coNo ) + "&ClientNo=" + clientNo + "&SerialNo=" + serialNo;
            String Sendback = httpPost(method + serverName + "/" + cgiPath + "DirectQueryUnsettledOrder",
                                       Body);

            if ( Sendback.length() != 0 ) {
                String temp;
                switch ( Sendback.charAt( 0 ) ) {
                case 'R':
                    loggedIn = false;
                    // After re-logon the retry goes through the paged QueryUnsettledOrder.
                    if ( LoginC( branchId, coNo, password ) == 0 )
                        status = QueryUnsettledOrder( Info );
                    else {
                        lastError = "While QueryUnsettledOrder";
                        status = 4;
                    }
                    break;
                case 'Y':
                    temp = Sendback.substring( 2 );
                    temp = temp.substring( temp.indexOf( "\n" ) + 1 );
                    temp = Settle.substringBefore( temp, (char) 0 );
                    Info.append( temp );
                    status = 0;
                    break;
                case 'N':
                    lastError = Sendback.substring( 1, Sendback.length() - 1 );
                    status = 10;
                    break;
                default:
                    lastError = "Can't recognize the returned flag";
                    status = 10;
                    break;
                }
            }
            else {
                lastError = "Server returns nothing";
                status = 10;
            }
        }
        return status;
    }

    public int QueryUnsettledOrderByPage( int nPageSize, StringBuffer Info ) {
        return fetchPage( "DirectQueryUnsettledOrderByPage", "", nPageSize, 10, "While QueryUnsettledOrder",
                          Info );
    }

    /**
     * Signs the refund with a SHA1 hex digest of the session numbers, nonce, branch, company
     * number and refund fields joined in a fixed order, then posts them to DirectRefund. Returns 0
     * on 'Y', 13 on a refused or empty reply, and 3 when logged out.
     */
    public int RefundOrder( String Date, String BillNo, String Amount, String Desc, String nonce ) {
        int status = 0;
        if ( !loggedIn ) {
            status = 3;
        }
        else {
            String method = useHttps ? "https://" : "http://";

            String Vcode;

            try {
                // Any change to this order or to a field changes the digest sent as Vcode.
                String strvcode = serialNo + nonce + clientNo + branchId + coNo + Date + BillNo + Amount + Desc;
                // hexDigest returns an empty string on failure rather than throwing, so in that
                // case the post goes ahead with an empty Vcode.
                Vcode = HexDigest.hexDigest( strvcode, "SHA1" );
            }
            catch ( Exception ex ) {
                lastError = "Do Digest error:" + ex.getMessage();
                return 13;
            }

            StringBuffer body = new StringBuffer();
            body.append( "Date=" ).append( formValue( Date ) ).append( "&" );
            body.append( "BillNo=" ).append( formValue( BillNo ) ).append( "&" );
            body.append( "Amount=" ).append( formValue( Amount ) ).append( "&" );
            body.append( "Desc=" ).append( formValue( Desc ) ).append( "&" );
            body.append( "Vcode=" ).append( Vcode ).append( "&" );
            body.append( "ClientNo=" ).append( clientNo ).append( "&" );
            body.append( "SerialNo=" ).append( serialNo );

            String Sendback = httpPost( method + serverName + "/" + cgiPath + "DirectRefund",
                                        body.toString() );


            if ( Sendback.length() != 0 ) {
                switch ( Sendback.charAt( 0 ) ) {
                case 'R':
                    loggedIn = false;
                    if ( LoginC( branchId, coNo, password ) == 0 )
                        status = RefundOrder( Date, BillNo, Amount, Desc, nonce );
                    else {
                        lastError = "While Do Order Refund ";
                        status = 4;
                    }
                    break;
                case 'Y':
                    break;
                case 'N':
                    lastError = Sendback.substring( 1, Sendback.length() - 1 );
                    status = 13;
                    break;
                default:
                    lastError = "Can't recognize the returned flag";
                    status = 13;
                    break;
                }
            }
            else {
                lastError = "Server returns nothing";
                status = 13;
            }
        }
        return status;
    }

    /**
     * Stores the host for LoginC and sets port to 443 or 80 from useHttps at the time of the call.
     * An empty host returns 6 and changes nothing.
     */
    public int SetOptions( String host ) {
        int status = 0;
        lastError = "";
        if ( host.length() == 0 )
            status = 6;
        else {
            this.host = host;
            if ( "".length() != 0 )
                port = "";
            else if ( useHttps )
                port = "443";
            else
                port = "80";

            if ( "".length() != 0 )
                proxyHost = "";
        }
        return status;
    }

    /**
     * Writes the JVM-wide https.proxyHost and https.proxyPort system properties. They affect every
     * HTTPS connection the process opens afterwards, not just this object's, and plain HTTP
     * requests are not routed through them.
     */
    public void SetProxy( String host, String port ) {
        Properties props = System.getProperties();
        props.put( "https.proxyHost", host );
        props.put( "https.proxyPort", port );
    }

    /**
     * Both values are milliseconds and apply to connections opened after the call.
     */
    public void SetTimeout( int millconnect, int millread ) {
        connectTimeout = millconnect;
        readTimeout = millread;
    }

    public int SettleOrder( String BillNo, String RefNo ) {
        return settleOrCancel( BillNo, RefNo, "", "Y" );
    }

    /**
     * PartAmount must be a non-zero number, or settleOrCancel returns 6.
     */
    public int SettlePartOrder( String BillNo, String RefNo, String PartAmount ) {
        return settleOrCancel( BillNo, RefNo, PartAmount, "P" );
    }

    /**
     * Switches all later URLs to plain HTTP; calling it before SetOptions makes the port 80.
     */
    public void testit() {
        useHttps = false;
    }

    // One chunk of a reply as readResponse reads it: the bytes and how many of them are filled.
    private static class Chunk {
        byte[] buf;
        int size;

        Chunk( byte[] buf, int size ) {
            this.buf = buf;
            this.size = size;
        }
    }
}
