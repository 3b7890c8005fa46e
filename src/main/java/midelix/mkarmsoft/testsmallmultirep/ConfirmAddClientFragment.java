/*
 * Shows a read-only summary of a client being added and, on confirmation, saves that client.
 * onCreateView picks a layout by language, fills labels from values read through GetValue under
 * the "Client" group, hides fields by the DB flags, and enables the confirm button from the
 * representative's AddClient field. Confirming rejects a duplicate by name, type and region, then
 * builds a delimited record for WriteData plus SQL inserts for Client and ClientBalance. The
 * inserts run only after WriteData returns a nonzero number, which is stored in MyPost; the screen
 * then clears the Client values and moves on with the new client's Id2.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class ConfirmAddClientFragment extends Fragment {
	Button BTNConfirm,BTNBack;
	TextView LBLRep,LBLGovernorate,LBLCity,LBLRegion,LBLClass,LBLType,LBLPrice,LBLName,LBLPhone,LBLMobile,LBLManager,LBLAddress,LBLEmail,LBLComment,
	LBLDoctorName,LBLPharmacy,LBLTitle,LBLPosition,LBLDoctorName2,LBLPharmacy2,LBLTitle2,LBLPosition2;
	TextView LBLPrice2;
	/**
	 * getActivity() returns null while the fragment is being constructed, so this value is not
	 * usable; onCreateView assigns AC again once the fragment is attached.
	 */
	Main AC = (Main) getActivity();
	
	String myValue1,myValue2;
	View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			AC = (Main) getActivity();
			// Lang 1 inflates confirmaddclient and Lang 2 inflates confirmaddclient_en; the rest
			// of the method depends on one of them having set rootView.
			if (AC.Lang==1) rootView = inflater.inflate(R.layout.confirmaddclient, container, false);
			if (AC.Lang==2) rootView = inflater.inflate(R.layout.confirmaddclient_en, container, false);	
	    	
            // Cap the width of the value labels so they fit beside the longest caption
            final ViewTreeObserver observer= rootView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                	// The listener removes itself first, so the width capping runs only on the
                	// first layout pass, when getWidth() already returns measured sizes.
                	rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                	TextView LBLLong=(TextView)rootView.findViewById(R.id.LongLBL);
                	DisplayMetrics metrics = getResources().getDisplayMetrics();
                    // Space left beside the longest caption, for example a 1080 px screen with a
                    // 400 px LongLBL gives w = 1080 - 400 - 50 = 630.
                    int     w = metrics.widthPixels-LBLLong.getWidth()-50;
					ViewGroup group = (ViewGroup) rootView.findViewById(R.id.GRD1);
				    int count = group.getChildCount();
					for (int i = 0; i < count; i++) {  
					    View view = group.getChildAt(i);
					    if (view instanceof TextView)
					    {
					    	TextView T=(TextView) view;
					    	// Only direct TextView children of GRD1 are checked; one 700 px wide
					    	// is capped to 630, narrower ones are left alone.
					    	if (T.getWidth()>w) T.setMaxWidth(w);
					    }
					} 
                } 
            });
 
            
			myValue1 =  AC.GetValue("Main", "ClientId");
			myValue2 =  AC.GetValue("Main", "VisitId");
			
			BTNConfirm=(Button)rootView.findViewById(R.id.BTNConfirm);
			BTNBack=(Button)rootView.findViewById(R.id.BTNBack);
			LBLRep=(TextView)rootView.findViewById(R.id.LBLRep);
			LBLGovernorate=(TextView)rootView.findViewById(R.id.LBLGovernorate);
			LBLCity=(TextView)rootView.findViewById(R.id.LBLCity);
			LBLRegion=(TextView)rootView.findViewById(R.id.LBLRegion);
			LBLClass=(TextView)rootView.findViewById(R.id.LBLClass);
			LBLType=(TextView)rootView.findViewById(R.id.LBLType);
			LBLPrice=(TextView)rootView.findViewById(R.id.LBLPrice);
			LBLName=(TextView)rootView.findViewById(R.id.LBLName);
			LBLPhone=(TextView)rootView.findViewById(R.id.LBLPhone);
			LBLMobile=(TextView)rootView.findViewById(R.id.LBLMobile);
			LBLManager=(TextView)rootView.findViewById(R.id.LBLManager);
			LBLAddress=(TextView)rootView.findViewById(R.id.LBLAddress);
			LBLEmail=(TextView)rootView.findViewById(R.id.LBLEmail);
			LBLComment=(TextView)rootView.findViewById(R.id.LBLComment);
			LBLDoctorName=(TextView)rootView.findViewById(R.id.LBLDoctorName);
			LBLPharmacy=(TextView)rootView.findViewById(R.id.LBLPharmacy);
			LBLTitle=(TextView)rootView.findViewById(R.id.LBLTitle);
			LBLPosition=(TextView)rootView.findViewById(R.id.LBLPosition);
			LBLDoctorName2=(TextView)rootView.findViewById(R.id.LBLDoctorName2);
			LBLPharmacy2=(TextView)rootView.findViewById(R.id.LBLPharmacy2);
			LBLTitle2=(TextView)rootView.findViewById(R.id.LBLTitle2);
			LBLPosition2=(TextView)rootView.findViewById(R.id.LBLPosition2);
			
			LBLRep.setText(AC.GetValue("Client", "RepName"));
			LBLGovernorate.setText(AC.GetValue("Client", "GovernorateName"));
			LBLCity.setText(AC.GetValue("Client", "CityName"));
			LBLRegion.setText(AC.GetValue("Client", "RegionName"));
			LBLClass.setText(AC.GetValue("Client", "ClassName"));
			LBLType.setText(AC.GetValue("Client", "TypeName"));
			LBLPrice.setText(AC.GetValue("Client", "PriceName"));
			LBLName.setText(AC.GetValue("Client", "Name"));
			LBLPhone.setText(AC.GetValue("Client", "Phone"));
			LBLMobile.setText(AC.GetValue("Client", "Mobile"));
			LBLManager.setText(AC.GetValue("Client", "Manager"));
			// replaceAll treats DB.LF as a regular expression and turns each match into a real
			// line break; Comment on the next lines gets the same treatment.
			LBLAddress.setText(AC.GetValue("Client", "Address").replaceAll(DB.LF, "\n"));
			LBLEmail.setText(AC.GetValue("Client", "Email"));
			LBLComment.setText(AC.GetValue("Client", "Comment").replaceAll(DB.LF, "\n"));
			// When DB.ForSaudi is set, the captions LBLRegion2 and LBLGovernorate2 are relabelled
			// with the Neighborhood and Region strings.
			if (DB.ForSaudi)
			{
				TextView LBLRegion2=(TextView)rootView.findViewById(R.id.LBLRegion2);
				TextView LBLGovernorate2=(TextView)rootView.findViewById(R.id.LBLGovernorate2);
				LBLRegion2.setText(getString(R.string.Neighborhood));
				LBLGovernorate2.setText(getString(R.string.Region));
			}
			// With DB.IsMedicalVer the four medical values are shown; otherwise both the value
			// labels and their companion *2 views are set to GONE.
			if (DB.IsMedicalVer)
			{
				LBLDoctorName.setText(AC.GetValue("Client", "DoctorName"));
				LBLPharmacy.setText(AC.GetValue("Client", "Pharmacy"));
				LBLTitle.setText(AC.GetValue("Client", "TitleName"));
				LBLPosition.setText(AC.GetValue("Client", "PositionName"));
			}
			else
			{
				LBLDoctorName.setVisibility(View.GONE); 
				LBLPharmacy.setVisibility(View.GONE); 
				LBLTitle.setVisibility(View.GONE); 
				LBLPosition.setVisibility(View.GONE); 
				LBLDoctorName2.setVisibility(View.GONE); 
				LBLPharmacy2.setVisibility(View.GONE); 
				LBLTitle2.setVisibility(View.GONE); 
				LBLPosition2.setVisibility(View.GONE); 
			}
			
			// Reads the representative row selected by GetMValue("Id") and keeps the first record
			// of the text split on DB.S2; an AddClient field of "0" disables confirmation.
			String RecRep=DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
			if (DB.GetF(RecRep, "AddClient",AC.Lang).equals("0"))
			{
				BTNConfirm.setEnabled(false);
			}
			else
			{
				BTNConfirm.setEnabled(true);
			}
			
			
			// PicItem is a comma separated list of file paths; an ImageView is added only for each
			// path whose file exists, and missing ones are skipped silently.
			if (!AC.GetValue("Client", "PicItem").equals(""))
			{
				String[] PicItem=AC.GetValue("Client", "PicItem").split(",");
				LinearLayout LAYPic = (LinearLayout) rootView.findViewById(R.id.LAYPic);
				for (int i=0;i<PicItem.length;i++)
				{
					final File mediaFile = new File(PicItem[i]);
					if (mediaFile.exists()) {
						final ImageView IMG=new ImageView(AC);
						Bitmap bitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
						IMG.setImageBitmap(bitmap);
						IMG.setPadding(2, 5, 2, 15);
						IMG.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The file can vanish between display and click; then the image is
								// hidden instead of being opened.
								if (mediaFile.exists())
								{
									// The file is shared through FileProvider with the authority
									// package name plus ".fileprovider", and the intent grants
									// read and write access to the viewer.
									Uri fileUri = FileProvider.getUriForFile(AC, AC.getApplicationContext().getPackageName() + ".fileprovider", mediaFile);
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.setDataAndType(fileUri, "image/*");
									intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
									AC.startActivity(intent);
								}
								else
								{
									IMG.setVisibility(View.GONE);
								}
							}
						});
						LAYPic.addView(IMG);	
					}
				}	
			}
			
			
			BTNConfirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Nothing happens on click unless CheckServerDate() returns true.
					if (AC.CheckServerDate())
					{
						Date MyDate=new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
						
				    	// Counts clients whose Name or NameLNG2 equals the new name
				    	// case-insensitively, with the same type and region; only a count of "0"
				    	// lets the add go on.
				    	String ClientId2=DB.ExeWithValue("select count(Id) from Client where (LOWER(Name)='"+AC.GetValue("Client", "Name").toLowerCase()+"' or LOWER(NameLNG2)='"+AC.GetValue("Client", "Name").toLowerCase()+"') and ClientType_Id= "+AC.GetValue("Client", "TypeId")+" and Region_Id="+AC.GetValue("Client", "RegionId") );
				    	if (ClientId2.equals("0"))
				    	{
							// Numbers of the pictures whose files still exist, comma separated
							String[] PicItemaaa=AC.GetValue("Client", "PicItem").split(",");
							int aaa=0;
							String MyPic="";
							// Existing pictures are numbered in order, so paths a,b,c with b
							// missing give aaa = 2 and MyPic "1,2," before the trailing comma is
							// cut.
							for (int bbb=0;bbb<PicItemaaa.length;bbb++)
							{
								File mediaFile = new File(PicItemaaa[bbb]);
								if (mediaFile.exists())
								{
									aaa++;
									MyPic=MyPic+String.valueOf(aaa)+",";
								}
							}
					    	if (aaa!=0) MyPic=MyPic.substring(0, MyPic.length()-1);
					    	
							// Id2 is a random UUID shared by the record, the Client row and the
							// ClientBalance row; Id3 joins the representative Id with the cleaned
							// millisecond time.
							String Id2 = UUID.randomUUID().toString();
							String Id3=AC.GetMValue("Id")+DB.CleanNo(String.valueOf(MyDate.getTime()));
					    	// Fields are joined with DB.S2 in a fixed order, and the timestamp
					    	// uses the yyyyMMddHHmmssSSS pattern before CleanNo.
					    	String Rec="AddClient"+DB.S2+Id2+DB.S2+AC.GetValue("Client", "Name")+DB.S2+AC.GetValue("Client", "ClassId")+DB.S2+AC.GetValue("Client", "TypeId")+DB.S2+AC.GetValue("Client", "RegionId")+DB.S2+AC.GetValue("Client", "Address")+DB.S2+AC.GetValue("Client", "Phone")+DB.S2+AC.GetValue("Client", "Mobile")+DB.S2+AC.GetValue("Client", "Manager")+DB.S2+AC.GetValue("Client", "Email")+DB.S2+AC.GetValue("Client", "Comment")+DB.S2+AC.GetValue("Client", "RepId")+DB.S2+DB.CleanNo(sdf.format(MyDate))+DB.S2+AC.GetValue("Client", "PriceId")+DB.S2+Id3;
					    	
						if (DB.IsMedicalVer) Rec+=DB.S2+AC.GetValue("Client", "Pharmacy")+DB.S2+AC.GetValue("Client", "DoctorName")+DB.S2+AC.GetValue("Client", "PositionId")+DB.S2+AC.GetValue("Client", "TitleId"); 
							// The medical fields, when present, are appended before this closing
							// marker, so the marker always stays last.
							Rec+=DB.S2+"###@@@###";
							String DefaultCreditLimit=DB.ExeWithValue("select DefaultCreditLimit from Setting where Id=1");
							// Columns and values are paired purely by position, so any column
							// added to this list needs a value added at the same place further
							// down.
							String Sql="insert into Client (Id,Id2,Id3,Name,ClientClass_Id,ClientType_Id,Region_Id,Address,Phone,Mobile,Manager,Email,Comment,Representative1_Id,Longitude,Latitude,Gps,Accuracy,Speed,LocDateYear,LocDateMonth,LocDateDay,LocDateHour,LocDateMinute,LocDateSecond,LocDateMSecond,LocDate,LocBy,Pic,StopReturnPay,StopOrder,StopSale,StopReturn,StopPay,StopAdv,StopInv,PriceList_Id,CreditLimit,CreditTerm,AddedDateYear,AddedDateMonth,AddedDateDay,AddedDateHour,AddedDateMinute,AddedDateSecond,AddedDateMSecond,AddedDate,AddedBy,Representative2_Id,Representative3_Id,Representative4_Id,Representative5_Id,HidePath,HideTempPath,CertifyDateYear,CertifyDateMonth,CertifyDateDay,CertifyDateHour,CertifyDateMinute,CertifyDateSecond,CertifyDateMSecond,CertifyDate";
							if (DB.IsMedicalVer) Sql+=",Pharmacy,DoctorName,PharmacyLNG2,DoctorNameLNG2,Position_Id,Title_Id"; 
							String ForFull1=",LastSaleDateYear,LastSaleDateMonth,LastSaleDateDay,LastSaleDateHour,LastSaleDateMinute,LastSaleDateSecond,LastSaleDateMSecond,LastSaleDate";
							String ForFull2=",2000,1,1,0,0,0,0,0";
							// For DB.IsSmall the eight LastSaleDate columns and their eight values
							// (2000,1,1,0,0,0,0,0) are dropped together, keeping both lists
							// aligned.
							if (DB.IsSmall) {ForFull1="";ForFull2="";}
							Sql+=",StopDelivery,Stat,StopMed,DocumentName,DueBalance,AccountNo,TransactionTotal,Active,IsFreeTax"+ForFull1+",AllowUploadFile,AllowDownloadFile,NameLNG2,AddressLNG2,ManagerLNG2,CommentLNG2,DocumentNameLNG2,TaxNumber)";
							Sql+=" values(0,'"+Id2+"',"+Id3+",'"+AC.GetValue("Client", "Name")+"',"+AC.GetValue("Client", "ClassId")+","+AC.GetValue("Client", "TypeId")+","+AC.GetValue("Client", "RegionId")+",'"+AC.GetValue("Client", "Address")+"','"+AC.GetValue("Client", "Phone")+"','"+AC.GetValue("Client", "Mobile")+"','"+AC.GetValue("Client", "Manager")+"','"+AC.GetValue("Client", "Email")+"','"+AC.GetValue("Client", "Comment")+"',"+AC.GetValue("Client", "RepId");
							// Fourteen zeros fill Longitude through LocBy.
							Sql+=",0,0,0,0,0,0,0,0,0,0,0,0,0,0";
							Sql+=",'"+MyPic+"'";
							// Seven zeros fill StopReturnPay through StopInv.
							Sql+=",0,0,0,0,0,0,0";
							Sql+=","+AC.GetValue("Client", "PriceId");
							// DefaultCreditLimit from Setting row 1 becomes CreditLimit; the zeros
							// after it fill the columns from CreditTerm through CertifyDate.
							Sql+=","+DefaultCreditLimit+",0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0";  
							
							// PharmacyLNG2 and DoctorNameLNG2 receive the same text as Pharmacy
							// and DoctorName.
							if (DB.IsMedicalVer) Sql+=",'"+AC.GetValue("Client", "Pharmacy")+"','"+AC.GetValue("Client", "DoctorName")+"','"+AC.GetValue("Client", "Pharmacy")+"','"+AC.GetValue("Client", "DoctorName")+"',"+AC.GetValue("Client", "PositionId")+","+AC.GetValue("Client", "TitleId"); 

							// Traced in order: StopDelivery 0, Stat 2, StopMed 0, DocumentName '',
							// DueBalance 0, AccountNo '', TransactionTotal 0, Active 1, IsFreeTax
							// 0, optional LastSaleDate values, both Allow flags 1, then the LNG2
							// columns copy Name, Address, Manager and Comment, with
							// DocumentNameLNG2 and TaxNumber empty.
							Sql+=",0,2,0,'',0,'',0,1,0"+ForFull2+",1,1,'"+AC.GetValue("Client", "Name")+"','"+AC.GetValue("Client", "Address")+"','"+AC.GetValue("Client", "Manager")+"','"+AC.GetValue("Client", "Comment")+"','','')";
							// The balance row starts at zero and is linked to the client through
							// the same Id2 and to RepId as its first representative.
							Sql+=DB.S1+"insert into ClientBalance (Id,Id2,Balance,Representative1_Id,Representative2_Id,Representative3_Id,Representative4_Id,Representative5_Id,Active) values (0,'"+Id2+"',0,"+AC.GetValue("Client", "RepId")+",0,0,0,0,1)";
							
							
							Sql+=DB.S1;
							// WriteData runs before any local insert; a result of 0 shows the
							// error message and leaves the database untouched.
							int WriteRes = AC.WriteData(Rec, false,AC.GetValue("Client", "PicItem"), "", ""); 
							if (WriteRes!=0)
							{
								// The returned number is also inserted into MyPost in the same
								// ExeMulti batch as the client inserts.
								if (DB.ExeMulti(Sql+"insert into MyPost values("+WriteRes+")"+DB.S1))  
								{
									AC.WriteMValue("MyPost", String.valueOf(WriteRes));  
									AC.ClearAllValue("Client");
									DB.ClearFolder(".MRepCPTmp");
									
				    				// Drops the last two comma separated entries of Q, for example
				    				// "5,9,14,20" becomes "5,9,"; with fewer than three entries Q
				    				// becomes empty.
				    				String[] T=AC.GetValue("Main","Q").split(",");
				    				String t="";
				    				for (int i=0;i<T.length-2;i++)
				    				{
				    					t+=T[i]+",";
				    				}
				    				AC.WriteValue("Main","Q", t);
				    				AC.Msgbox(getString(R.string.Client_Added_Successfully), "");
				    				// The new client's Id2 becomes the current ClientId, with
				    				// VisitId reset to "0", before displayView(21,"") switches the
				    				// screen.
				    				AC.WriteValue("Main","ClientId",Id2);
				    				AC.WriteValue("Main","VisitId","0");
				    				AC.displayView(21,"");
								}
								else
								{
									AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");	
								}
							}
							else
							{
								AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");	
							}
				    	}
				    	else
				    	{
							// Reached when the duplicate count is not "0"; no record is written.
							AC.Msgbox(getString(R.string.This_Client_Is_Already_Exist), "");
				    	}
					}
				}
			});
			
			
			BTNBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AC.onBackPressed();
				}
			});
			
			// LBLPrice2 is looked up only here, and under DB.IsSmall both the price value and
			// LBLPrice2 are hidden.
			if (DB.IsSmall)
			{
				LBLPrice2=(TextView)rootView.findViewById(R.id.LBLPrice2);
				LBLPrice.setVisibility(View.GONE);
				LBLPrice2.setVisibility(View.GONE);
			}
			
			AC.setTitle(getString(R.string.Add_Client_Confirm));
			return rootView;
	    }
}
