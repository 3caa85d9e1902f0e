package com.galnerex.casino.baccarat.ui;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.casino.ui.CasinoBaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the baccarat screens: the toolbar's title and its location, table and game spinners,
 * the colour and drawable ids of the casino's colour scheme, which each screen sets, and the
 * one-row road map drawn from them.
 */
public class BaccaratCommonFragment extends CasinoBaseFragment {

    protected TextView textViewActivityTitle;
    protected Spinner spinnerLocation;
    protected Spinner spinnerTable;
    protected Spinner spinnerTableGame;

    protected int playerColor = R.color.colorBlue;
    protected int bankerColor = R.color.colorRed;

    protected int player_basic, player_pair, player_bpair, player_ppair;
    protected int banker_basic, banker_pair, banker_bpair, banker_ppair;
    protected int banker6_basic, banker6_pair, banker6_bpair, banker6_ppair;
    protected int tie_basic, tie_pair, tie_bpair, tie_ppair;
    protected int ppair_img, bpair_img;

    /**
     * The toolbar views are looked up here, once the activity's layout is in place.
     */
    @Override
    public void onStart() {
        super.onStart();
        textViewActivityTitle = requireActivity().findViewById(R.id.textViewActivitTitle);
        spinnerLocation = requireActivity().findViewById(R.id.spinner_location);
        spinnerTable = requireActivity().findViewById(R.id.spinner_table);
        spinnerTableGame = requireActivity().findViewById(R.id.spinner_start_time);
    }

    /**
     * A page that plays the YouTube video videoId in the width of its WebView.
     */
    protected String getYoutubeHtml(String videoId) {
        return "<html><body style=\"margin:0\"><iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/"
                + videoId + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
    }

    /**
     * 메뉴중 Repeat 에 동반되는 Array 를 그리기.
     * Draws the one-row road map of the table and repeat screens from the runs of generateDatas:
     * one column per run, ties marked on the hand before them.
     */
    protected LinearLayout generateDataView(List<List<BaccaratTableNumber>> list) {
        // Only a single empty column counts as no data here. An empty outer list falls through and
        // returns an empty parent as well.
        if (list.size() == 1 && list.get(0).size() == 0) {
            // 데이터가 없으면, 빈 LinearLayout 을 반환
            LinearLayout tmp = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParamsParent = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tmp.setLayoutParams(layoutParamsParent);
            tmp.setOrientation(LinearLayout.HORIZONTAL);
            return tmp;
        }

        // Tie 가 앞에있으면 붙일 곳이 없기때문에 제거
        List<List<BaccaratTableNumber>> cols = new ArrayList<>();
        for (List<BaccaratTableNumber> col : list) {
            List<BaccaratTableNumber> tmpCol = new ArrayList<>();
            for (int i = 0; i < col.size(); i++) {
                BaccaratTableNumber number = col.get(i);
                // The count is zeroed first because these objects are drawn again on every
                // refresh, and counts would otherwise pile up.
                number.setTieCount(0);
                if (number.getValue().equals("T")) {
                    if (tmpCol.size() > 0) {
                        tmpCol.get(tmpCol.size() - 1).setTieCount(tmpCol.get(tmpCol.size() - 1).getTieCount() + 1);
                    } else {
                        continue;
                    }
                } else {
                    tmpCol.add(number);
                }
            }
            if (tmpCol.size() > 0) {
                cols.add(tmpCol);
            }
        }

        // 데이터를 가지고 각각의 위치를 정함.
        // x, y 좌표
        List<List<BaccaratTableNumber>> temp = new ArrayList<>();
        // Places each cleaned column on a grid. temp is indexed by horizontal position, and each
        // entry has six vertical slots, top to bottom. A column goes down slot by slot until it
        // reaches slot 6 or an occupied slot, then runs to the right. For example, one column of 8
        // entries fills temp[0] slots 0 to 5, then puts entry 7 at temp[1] slot 5 and entry 8 at
        // temp[2] slot 5.
        for (int i = 0; i < cols.size(); i++) {
            List<BaccaratTableNumber> arr = cols.get(i);

            if (temp.size() == i) {
                temp.add(Arrays.asList(null, null, null, null, null, null));
            }

            int x = 0;
            int initY = i;

            for (int j = 0; j < arr.size(); j++) {
                if (j < 6 && temp.get(initY).get(j) == null) {
                    temp.get(initY).set(j, arr.get(j));
                    x = j;
                } else {
                    // 위치 재 설정
                    if (j == 0) {
                        // 아래로 내려가기
                        for (int jj = initY; jj < temp.size(); jj++) {
                            if (temp.get(jj).get(0) == null) {
                                initY = jj;
                                break;
                            }
                        }
                    }
                    // x is the last slot filled straight down, so exp is how many steps to the
                    // right this entry sits from the column's start.
                    int exp = j - x; // 앞의 가로로 얼만큼 값이 있나
                    // A new six-slot column is appended only when the tail reaches exactly one
                    // past the current end.
                    if (temp.size() == i + exp) {
                        // 체크 리스트 추가
                        temp.add(Arrays.asList(null, null, null, null, null, null));
                    }
                    // y 아랫쪽에넣기
                    for (int jj = 5; jj >= 0; jj--) {
                        if (temp.get(initY + exp).get(jj) == null) {
                            temp.get(initY + exp).set(jj, arr.get(j));
                            break;
                        }
                    }
                }
            }
        }

        // temp 를 기반으로 LinearLayout 생성
        LinearLayout parent = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParamsParent = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(layoutParamsParent);
        parent.setOrientation(LinearLayout.HORIZONTAL);

        for (List<BaccaratTableNumber> col : temp) {
            if (col == null) continue;

            LinearLayout child = new LinearLayout(getContext());
            child.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            child.setOrientation(LinearLayout.VERTICAL);

            for (BaccaratTableNumber row : col) {
                if (row == null) {
                    // 아무것도 없는 컬럼
                    FrameLayout empty = new FrameLayout(getContext());
                    // Empty slots take the same 18dp as drawn entries, so rows stay aligned across
                    // columns.
                    int emptyWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            18, getContext().getResources().getDisplayMetrics());
                    int emptyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            18, getContext().getResources().getDisplayMetrics());
                    empty.setLayoutParams(new FrameLayout.LayoutParams(emptyWidth, emptyHeight));
                    child.addView(empty);
                    continue;
                }

                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                ImageView valImg = new ImageView(getContext());
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        18, getContext().getResources().getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        18, getContext().getResources().getDisplayMetrics());
                valImg.setLayoutParams(new ViewGroup.LayoutParams(width, height));

                // Entries flagged as same-repeat get the colorZero background behind their image.
                if (row.isSameRepeat()) {
                    valImg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorZero));
                }

                String valueStr = row.getValue();
                String pPair = row.getPpair();
                String bPair = row.getBpair();

                // Pair flags count only when equal to "Y". Both flags pick the *_pair image, and a
                // single flag picks ppair or bpair. A banker row with banker6 set to "Y" uses the
                // banker6 images.
                if (valueStr.equals("P")) {
                    if (pPair != null && pPair.equals("Y") && bPair != null && bPair.equals("Y")) {
                        valImg.setImageResource(player_pair);
                    } else if (pPair != null && pPair.equals("Y")) {
                        valImg.setImageResource(player_ppair);
                    } else if (bPair != null && bPair.equals("Y")) {
                        valImg.setImageResource(player_bpair);
                    } else {
                        valImg.setImageResource(player_basic);
                    }
                    frameLayout.addView(valImg);
                    child.addView(frameLayout);
                } else if (valueStr.equals("B")) {
                    String banker6Str = row.getBanker6();
                    if (banker6Str != null && banker6Str.equals("Y")) {
                        if (pPair != null && pPair.equals("Y") && bPair != null && bPair.equals("Y")) {
                            valImg.setImageResource(banker6_pair);
                        } else if (pPair != null && pPair.equals("Y")) {
                            valImg.setImageResource(banker6_ppair);
                        } else if (bPair != null && bPair.equals("Y")) {
                            valImg.setImageResource(banker6_bpair);
                        } else {
                            valImg.setImageResource(banker6_basic);
                        }
                    } else {
                        if (pPair != null && pPair.equals("Y") && bPair != null && bPair.equals("Y")) {
                            valImg.setImageResource(banker_pair);
                        } else if (pPair != null && pPair.equals("Y")) {
                            valImg.setImageResource(banker_ppair);
                        } else if (bPair != null && bPair.equals("Y")) {
                            valImg.setImageResource(banker_bpair);
                        } else {
                            valImg.setImageResource(banker_basic);
                        }
                    }
                    frameLayout.addView(valImg);
                    child.addView(frameLayout);
                }

                // The tie mark is stacked over the value image in the same frame. Counts above 4
                // share one image.
                int tieCnt = row.getTieCount();
                if (tieCnt > 0) {
                    ImageView tieView = new ImageView(getContext());
                    tieView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    if (tieCnt == 1) {
                        tieView.setImageResource(R.drawable.tie_one_over);
                    } else if (tieCnt == 2) {
                        tieView.setImageResource(R.drawable.tie_two_over);
                    } else if (tieCnt == 3) {
                        tieView.setImageResource(R.drawable.tie_three_over);
                    } else if (tieCnt == 4) {
                        tieView.setImageResource(R.drawable.tie_four_over);
                    } else if (tieCnt > 4) {
                        tieView.setImageResource(R.drawable.tie_five_over);
                    }
                    frameLayout.addView(tieView);
                }
            }

            parent.addView(child);
        }

        return parent;
    }
}
