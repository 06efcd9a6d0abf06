/*
 * Shows one redeemable item passed in through the Intent, collects a name, region, address and
 * phone number, and submits a credit-redemption request to the server. Clicks from the screen's
 * views, the region picker dialog and the success dialog all arrive at one onClick switch. The
 * region chosen in the picker is kept in three fields until the form is submitted. The phone field
 * can be filled by picking a contact, which returns through onActivityResult. After a successful
 * redemption, a success dialog opens, and its OK button closes the activity.
 */
package jqs.d4.client.poster.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.bean.CommBean;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.SPF;
import jqs.d4.client.poster.util.SavePosterUtil;
import jqs.d4.client.poster.view.CityPicker;
import jqs.d4.client.poster.view.CitypickerDialog;
import jqs.d4.client.poster.view.ExchangeSuccessDialog;
import jqs.d4.client.poster.view.OnLoaddingDialog;

import org.json.JSONObject;

public class ExchangeActivity extends Activity implements View.OnClickListener
{
	private TextView diqu;
	private EditText phone, usname;
	private TextView address;
	private Button okbt;
	private RelativeLayout back;

	private TextView name;
	private TextView detail;
	private TextView cell;
	private TextView uscell;
	private ImageButton lianxi;
	private ImageView pic;
	private CitypickerDialog myDialog;
	private CityPicker cityPicker;
	/**
	 * Set from the city picker only when its confirm button is pressed, then sent as the province,
	 * city and district body parameters.
	 */
	private String sheng, shi, qu;

	/**
	 * Copied from the item's id in initData and sent as the itemId parameter.
	 */
	private int itemid;

	private OnLoaddingDialog mDialog;

	private ExchangeSuccessDialog exchangeSuccessDialog;

	// /////////////////////读取手机联系人////////////////////////
	private final static int CONTACTS_CODE = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		initView();
		initData();
		initListener();
	}

	private void initView()
	{
		pic = (ImageView) findViewById(R.id.exch_comm_pic);
		uscell = (TextView) findViewById(R.id.exch_comm_usercell);
		name = (TextView) findViewById(R.id.exch_comm_name);
		detail = (TextView) findViewById(R.id.exch_comm_detail);
		cell = (TextView) findViewById(R.id.exch_comm_cell);
		address = (TextView) findViewById(R.id.exch_comm_address);

		usname = (EditText) findViewById(R.id.exch_comm_username);
		phone = (EditText) findViewById(R.id.exch_comm_phone);

		okbt = (Button) findViewById(R.id.exch_comm_okbt);
		back = (RelativeLayout) findViewById(R.id.exch_comm_back);
		lianxi = (ImageButton) findViewById(R.id.exch_comm_lianxi);

		diqu = (TextView) findViewById(R.id.exch_comm_diqu);
	}

	private void initData()
	{
		// The "comm" extra must hold a CommBean. Both uscell and cell show sellCredit, and the
		// text in cell is parsed back into an int on submit, so it has to stay a plain integer.
		CommBean mCommBean = (CommBean) getIntent().getSerializableExtra("comm");

		BitmapUtils bt = new BitmapUtils(ExchangeActivity.this);
		bt.display(pic, mCommBean.itemPic);

		uscell.setText(mCommBean.sellCredit + "");
		name.setText(mCommBean.itemName);
		detail.setText(mCommBean.remark);
		cell.setText(mCommBean.sellCredit + "");

		itemid = mCommBean.id;

	}

	private void initListener()
	{
		back.setOnClickListener(this);
		okbt.setOnClickListener(this);
		diqu.setOnClickListener(this);
		lianxi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The switch also covers ids from the city-picker and success dialogs. Both dialogs are
		// built with this activity passed in, so their buttons are routed here.
		switch (v.getId())
		{
			case R.id.exch_comm_back:
				finish();
				break;
			case R.id.exch_comm_diqu://地区
				myDialog = new CitypickerDialog(ExchangeActivity.this, ExchangeActivity.this);
				myDialog.show();

				break;
			case R.id.select_address_cancel:
				if (myDialog != null)
				{
					myDialog.dismiss();
				}
				break;
			case R.id.select_address_comfirm:
				// The picker view is looked up inside the dialog that is currently open, so this
				// case relies on the diqu case having created myDialog first.
				cityPicker = (CityPicker) myDialog.findViewById(R.id.select_address_citypicker);
				diqu.setText(cityPicker.getCity_string());

				sheng = cityPicker.sheng();
				shi = cityPicker.shi();
				qu = cityPicker.qu();

				myDialog.dismiss();
				break;
			case R.id.exch_comm_okbt://确定兑换
				// Checks run in this order: name, region, address, phone not empty, then phone
				// format. Only the first failing check shows a toast.
				if (usname.getText() != null && !usname.getText().toString().isEmpty())
				{
					if (diqu.getText() != null && !diqu.getText().toString().isEmpty())
					{
						if (address.getText() != null && !address.getText().toString().isEmpty())
						{
							if (phone.getText() != null && !phone.getText().toString().isEmpty())
							{

								if (isMobileNO(phone.getText().toString()))
								{

									// creditUsed comes from the item's price text shown in cell,
									// not from anything the user typed.
									Dorequest(usname.getText().toString(), phone.getText().toString(), sheng, shi, qu, address.getText().toString(), Integer.parseInt(cell.getText().toString()), itemid);
								}
								else
								{
									ShowToast("请输入正确手机格式");
								}

							}
							else
							{
								ShowToast("联系方式不能为空");
							}

						}
						else
						{
							ShowToast("地址不能为空");
						}

					}
					else
					{
						ShowToast("地区不能为空");
					}

				}
				else
				{

					ShowToast("姓名不能为空");

				}

				break;
			case R.id.exchage_success_ok:
				if (exchangeSuccessDialog != null)
				{
					exchangeSuccessDialog.dismiss();
				}
				finish();
				break;
			case R.id.exch_comm_lianxi://读取通讯录
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, CONTACTS_CODE);
				break;
			default:
				break;
		}

	}

	// 兑换请求
	private void Dorequest(String name, String tel, String province, String city, String district, String detail, int creditUsed, int itemId)
	{
		// All values are sent as form body fields, and the two integers are turned into strings.
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", name);
		params.addBodyParameter("tel", tel);
		params.addBodyParameter("province", province);
		params.addBodyParameter("city", city);
		params.addBodyParameter("district", district);
		params.addBodyParameter("detail", detail);
		params.addBodyParameter("creditUsed", creditUsed + "");
		params.addBodyParameter("itemId", itemId + "");

		// The stored login token goes in the "Token" header, so the server can tell which
		// account's credit to spend.
		params.addHeader("Token", SPF.getToken(getApplicationContext()));

		// The loading dialog is created in onStart, shown in onLoading, and dismissed in onSuccess
		// or onFailure.
		HttpUtilsRequest.request(Url.poster_buyItemByCredit, params, new HttpUtilsRequest.HttpUtilCallback()
		{
			@Override
			public void onSuccess(String t)
			{
				try
				{
					JSONObject job = new JSONObject(t);
					// Only a status of 1 counts as success. Any other status shows the failure
					// toast. If the JSON or number parsing fails, the exception is caught and
					// nothing further happens.
					if (Integer.parseInt(job.getString("status")) == 1)
					{
						// After a successful redemption, SavePosterUtil is called with the current
						// token. This happens before the success dialog opens.
						SavePosterUtil.tokenRequest(ExchangeActivity.this,SavePosterUtil.gettoken(ExchangeActivity.this));
						exchangeSuccessDialog = new ExchangeSuccessDialog(ExchangeActivity.this, ExchangeActivity.this, "兑换成功");
						exchangeSuccessDialog.show();
						mDialog.dismiss();
					}
					else
					{
						mDialog.dismiss();
						ShowToast("兑换失败");
					}
				}
				catch (Exception e)
				{
				}

			}

			@Override
			public void onStart()
			{
				mDialog = new OnLoaddingDialog(ExchangeActivity.this, "兑换中...");

			}

			@Override
			public void onFailure(HttpException e, String s)
			{
				ShowToast("提交失败");
				mDialog.dismiss();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
				mDialog.show();
			}
		});
	}

	// 判断是否为手机格式
	public static boolean isMobileNO(String mobiles)
	{
		// The regex needs exactly 11 digits: a 1, then 3, 5, 8 or 7, then nine more digits. For
		// example, "13000000000" matches, while "12000000000" or a 10-digit string does not.
		String telRegex = "[1][3587]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	// 提示
	private void ShowToast(String s)
	{
		Toast.makeText(ExchangeActivity.this, s, Toast.LENGTH_LONG).show();
	}

	// //////////////////////////读取手机联系人/////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case CONTACTS_CODE:
				if (resultCode == Activity.RESULT_OK)
				{
					Uri contactData = data.getData();
					// The picked contact's URI is queried, and its first row is passed to
					// getContactPhone.
					Cursor cursor = managedQuery(contactData, null, null, null, null);
					cursor.moveToFirst();
					phone.setText(getContactPhone(cursor));
				}
				break;
			default:
				break;
		}
	}

	/*
	 * 获得手机通讯录联系人电话
	 */
	private String getContactPhone(Cursor cursor)
	{
		// If the contact has no phone number, the method returns an empty string and makes no
		// second query.
		int hasPhoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
		int hasPhone = cursor.getInt(hasPhoneColumn);
		String result = "";
		if (hasPhone > 0)
		{
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
			if (phone.moveToFirst())
			{
				// Each row overwrites result, so a contact with two numbers ends up with the
				// second number returned.
				for (; !phone.isAfterLast(); phone.moveToNext())
				{
					int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					phone.getInt(typeindex);
					result = phone.getString(index);
				}
				if (!phone.isClosed())
				{
					phone.close();
				}
			}
		}
		return result;
	}

}
